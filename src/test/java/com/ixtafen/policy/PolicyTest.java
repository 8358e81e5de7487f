/*
 * Drives the policy SDK's dialogs in one launched activity and checks their outcomes. Before each
 * test, Host.freshProcess resets process-wide state and the launcher activity starts. A test opens
 * the first flow dialog either through SoulSdk (the game's path) or through
 * EwPolicySDK.createBuilder (a library caller). It then finds dialogs by fragment tag, clicks
 * their buttons and idles the main looper so that posted work runs before it asserts. Results are
 * read from the shared listener's heard list, EwPolicySDK's passed and accepted queries, started
 * intents and the last HTML the content WebView loaded. The age test pins the system clock and a
 * stored birthday.
 */
package com.ixtafen.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ixtafen.policy.util.SafeURLSpan;
import com.soul.zhongjianshang.R;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.SoulSdk;
import org.cocos2dx.javascript.Soul.SoulPermission;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import listener.PolicyListener;
import sdk.AdSdkHelper;
import util.StateHolder;

/** The privacy-policy SDK: its dialogs as the app and a library caller open them, and its age rules. */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {

    /**
     * These are the fragment tags under which the SDK adds its dialogs: the first flow dialog, the
     * full policy and the dialog a policy link opens. The dialog(tag) helper looks a dialog up by
     * one of these tags.
     */
    private static final String FLOW = "ew_policy_flow";
    private static final String FULL = "ew_policy_dialog";
    private static final String CONTENT = "ew_policy_content";

    private FragmentActivity activity;
    /**
     * Holds the listener callbacks in the order they fired. Tests compare it with List.of, so a
     * repeated or unexpected callback also fails the assertion.
     */
    private final List<String> heard = new ArrayList<>();
    private final PolicyListener listener = new PolicyListener() {
        @Override
        public void onAccept() {
            heard.add("accept");
        }

        @Override
        public void onExit() {
            heard.add("exit");
        }
    };

    /** Static SDK state outlives a test in one JVM: start each test as a fresh process. */
    @Before
    public void launch() throws Exception {
        Host.freshProcess();
        // Host.launch prepares the host, starts the manifest's launcher activity and idles the
        // looper. The cast requires that activity to be a FragmentActivity, because dialog() needs
        // getSupportFragmentManager.
        activity = (FragmentActivity) Host.launch().get();
    }

    /**
     * Returns null both when no fragment has the tag and when the fragment has no dialog. This
     * lets assertNull(dialog(tag)) cover a dialog that was dismissed and whose fragment was
     * removed.
     */
    private Dialog dialog(String tag) {
        DialogFragment host = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return host == null ? null : host.getDialog();
    }

    private static void click(Dialog dialog, int id) {
        // performClick runs the handler at once, but the handler may post to the main looper.
        // Idling afterwards lets dismissals, fragment transactions and follow-up dialogs settle
        // before the caller asserts.
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first dialog as a library caller opens it, with the disagree button shown. */
    private Dialog showWithDisagree() {
        // setDisagreeState(OnBottom) is what makes the disagree button visible here; the SoulSdk
        // path leaves it GONE. The listener receives the accept and exit callbacks that the tests
        // read from heard.
        EwPolicySDK.createBuilder(activity).setDisagreeState(EwPolicySDK.PolicyPosition.OnBottom)
                .setListener(listener).show();
        ShadowLooper.idleMainLooper();
        Dialog first = dialog(FLOW);
        assertEquals(View.VISIBLE, first.findViewById(R.id.btnDisagree).getVisibility());
        return first;
    }

    @Test
    public void agreeRecordsAcceptanceAcrossRestartAndRunsSoulSdkAcceptPath() throws Exception {
        // initABtest runs before showPrivatePolicy, in the order the game uses. An idle follows
        // each call so that the posted SDK work has run.
        SoulSdk.initABtest();
        ShadowLooper.idleMainLooper();
        SoulSdk.showPrivatePolicy();
        ShadowLooper.idleMainLooper();
        Dialog first = dialog(FLOW);
        assertTrue(first.isShowing());
        assertFalse(EwPolicySDK.isPolicyPassed(activity));

        // A single agree click removes the FLOW fragment and records the policy as passed. It also
        // sets SoulSdk's accept count to 1, marks privacy agreed for ads and starts the
        // notification-permission activity.
        click(first, R.id.btnAgree);
        assertNull(dialog(FLOW));
        assertTrue(EwPolicySDK.isPolicyPassed(activity));
        assertEquals(1, SoulSdk.getAccept());
        assertTrue(AdSdkHelper.isPrivacyAgreed());
        assertEquals(SoulPermission.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A restart: the in-memory store is empty and a new activity reads the stored state.
        ReflectionHelpers.setField(StateHolder.INSTANCE.getStore(), "source", null);
        // Only the in-memory source was cleared and the preferences were kept. The passed and
        // accepted answers for the new activity must therefore come from what the first launch
        // stored.
        Context restarted = Host.launch().get();
        assertTrue(EwPolicySDK.isPolicyPassed(restarted));
        assertTrue(EwPolicySDK.isPolicyAccepted(restarted));
    }

    @Test
    public void disagreeOpensFullPolicyWhoseConfirmLeadsToFollowUp() {
        Dialog first = showWithDisagree();
        click(first, R.id.btnDisagree);
        assertFalse(first.isShowing());
        Dialog full = dialog(FULL);
        assertEquals(activity.getString(R.string.title), ((TextView) full.findViewById(R.id.title)).getText().toString());

        click(full, R.id.confirmButton);
        assertNull(dialog(FULL));
        Dialog followUp = dialog(FLOW);
        // The follow-up dialog is a new instance under the same FLOW tag, not the first dialog
        // shown again; the first one stays hidden.
        assertNotSame(first, followUp);
        assertTrue(followUp.isShowing());
        click(followUp, R.id.btnAgree);
        // Exactly one accept arrives. Clicking disagree on the first dialog and confirm on the
        // full policy send nothing to the listener.
        assertEquals(List.of("accept"), heard);
        assertTrue(EwPolicySDK.isPolicyPassed(activity));
    }

    @Test
    public void fullPolicyExitRunsExitPath() {
        // Exiting from the full policy sends exit to the listener, leaves neither dialog in place
        // and does not record the policy as passed.
        click(showWithDisagree(), R.id.btnDisagree);
        click(dialog(FULL), R.id.exitButton);
        assertEquals(List.of("exit"), heard);
        assertNull(dialog(FULL));
        assertNull(dialog(FLOW));
        assertFalse(EwPolicySDK.isPolicyPassed(activity));
    }

    /**
     * Scans the hint text's URLSpans and returns the first one whose URL ends with the given
     * suffix. If none matches, it throws an AssertionError that names the missing link.
     */
    private URLSpan link(Dialog dialog, String last) {
        TextView hint = dialog.findViewById(R.id.tvHint);
        for (URLSpan span : ((Spanned) hint.getText()).getSpans(0, hint.length(), URLSpan.class)) {
            if (span.getURL().endsWith(last)) return span;
        }
        throw new AssertionError("no link " + last);
    }

    private String contentHtml() {
        WebView web = dialog(CONTENT).findViewById(R.id.webView);
        // The content dialog shows its HTML through loadDataWithBaseURL. The shadow keeps only the
        // last call's data, so this returns whatever the most recent link opened.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void policyLinkShowsPolicyHtml() {
        Dialog first = showWithDisagree();
        URLSpan privacy = link(first, "/privacy");
        // The in-app ew scheme carries the app's package name as its host; linkRules checks that a
        // different host opens nothing.
        assertEquals("ew://" + activity.getPackageName() + "/privacy", privacy.getURL());
        privacy.onClick(first.findViewById(R.id.tvHint));
        ShadowLooper.idleMainLooper();
        String html = contentHtml();
        assertTrue(html, html.contains("<h3>Privacy Policy</h3>"));
        // The rendered policy names the app by the label that the package manager loads for it.
        assertTrue(html, html.contains(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString()));
    }

    /** Terms link shows the terms; a foreign ew host or an out-of-app span opens nothing; http(s) goes to the browser. */
    @Test
    public void linkRules() {
        Dialog first = showWithDisagree();
        View view = first.findViewById(R.id.tvHint);
        link(first, "/terms").onClick(view);
        ShadowLooper.idleMainLooper();
        assertTrue(contentHtml().contains("<h3>Terms of Service</h3>"));
        // Dismissing the terms dialog here lets the later assertNull(dialog(CONTENT)) show that
        // neither of the next two spans opened a new one.
        dialog(CONTENT).dismiss();
        ShadowLooper.idleMainLooper();

        // A foreign ew host and a span built with false both do nothing: no content dialog appears
        // and no activity starts. One idle follows both clicks, so any posted work would have
        // shown up.
        new SafeURLSpan("ew://other.app/privacy", true).onClick(view);
        new SafeURLSpan("ew://" + activity.getPackageName() + "/privacy", false).onClick(view);
        ShadowLooper.idleMainLooper();
        assertNull(dialog(CONTENT));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An https URL on a span built with true starts ACTION_VIEW with the URL unchanged. The
        // intent is recorded at once, without an idle.
        new SafeURLSpan("https://localhost/policy", true).onClick(view);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://localhost/policy", browser.getDataString());
    }

    /**
     * Pins Robolectric's system clock to the given day, hour and minute of the month fixed in the
     * code, in GMT+8, and returns that instant so that birthdays can be set relative to it.
     */
    private static long at(int day, int hour, int minute) {
        long millis = ZonedDateTime.of(2025, 1, day, hour, minute, 0, 0, ZoneId.of("GMT+8")).toInstant().toEpochMilli();
        SystemClock.setCurrentTimeMillis(millis);
        return millis;
    }

    private void birthday(long millis) {
        // Writes the birthday directly into the SDK's preference file. commit completes
        // synchronously, so the value is in place before the next isMinor or shouldShowDialog
        // reads it.
        activity.getSharedPreferences("ew_policy", Context.MODE_PRIVATE).edit().putLong("user_birthday", millis).commit();
    }

    /** Age (18 years, unknown = adult) and play time of minors: Fri/Sat/Sun, 20:xx GMT+8. The clock is the test's. */
    @Test
    @Config(instrumentedPackages = "util.")
    public void ageAndPlayTimeRules() {
        long thursday = at(2, 20, 30); // 2025-01-02 is a Thursday
        // With no birthday stored, the user counts as an adult, so the dialog is due whatever the
        // time.
        assertFalse(EwPolicySDK.isMinor(activity));
        assertTrue(EwPolicySDK.shouldShowDialog(activity));
        // This birthday falls one day after the clock's day eighteen years back, so the user is
        // still 17 and the Thursday-evening check blocks the dialog. The next birthday, one day
        // earlier, turns 18 exactly on the clock's day, so that day already counts as adult.
        birthday(ZonedDateTime.of(2007, 1, 3, 0, 0, 0, 0, ZoneId.of("GMT+8")).toInstant().toEpochMilli());
        assertTrue(EwPolicySDK.isMinor(activity));
        assertFalse(EwPolicySDK.shouldShowDialog(activity));
        birthday(ZonedDateTime.of(2007, 1, 2, 0, 0, 0, 0, ZoneId.of("GMT+8")).toInstant().toEpochMilli());
        assertFalse(EwPolicySDK.isMinor(activity));
        assertTrue(EwPolicySDK.shouldShowDialog(activity));

        // Subtracts 10 × 365 days, which is 315,360,000,000 ms, making the user about ten years
        // old. The 10L makes the product long-valued, so it cannot overflow int.
        birthday(thursday - 10L * 365 * 24 * 3600 * 1000);
        // On Friday, 19:59 is just before the window, 20:30 is inside it and 21:00 is already past
        // it. This pins the allowed period to the 20 o'clock hour.
        at(3, 19, 59);
        assertFalse(EwPolicySDK.shouldShowDialog(activity));
        at(3, 20, 30);
        assertTrue(EwPolicySDK.shouldShowDialog(activity));
        at(3, 21, 0);
        assertFalse(EwPolicySDK.shouldShowDialog(activity));
        // Saturday at 20:10 is allowed, while the same hour on Monday is refused, so weekday is
        // checked as well as hour.
        at(4, 20, 10);
        assertTrue(EwPolicySDK.shouldShowDialog(activity));
        at(6, 20, 10); // Monday
        assertFalse(EwPolicySDK.shouldShowDialog(activity));
    }
}
