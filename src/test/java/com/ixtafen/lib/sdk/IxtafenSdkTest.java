/*
 * Robolectric tests of IxtafenSdk's public calls and some helpers behind them. They cover init
 * through the game's initABtest, privacy consent and how it releases lifecycle events to Adjust,
 * the rate, feedback and exit dialogs, starting the admin console, and debug mode. They also cover
 * persisting console switches, ChannelInfo's first and latest launch data, and JsonCodec's field
 * exclusion. Dialog tests fill views found in the latest AlertDialog, press its positive button
 * through clickPositive and inspect the intent the activity then started.
 */
package com.ixtafen.lib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.adjust.sdk.Adjust;
import com.ixtafen.lib.ad.info.EventOLConfig;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.sdk.helper.LifeTimeHelper;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.SoulSdk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import channel.ChannelInfo;
import data.JsonCodec;
import listener.PrivacyListener;
import sdk.AdSdkHelper;
import util.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class IxtafenSdkTest {

    private ActivityController<? extends FragmentActivity> controller;
    private FragmentActivity activity;

    /** The SDK's statics outlive a test in one JVM: start each test as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        Host.freshProcess();
        // Leaves Adjust paused at the start of every test, so Adjust.isResumed only turns true
        // through what the test does.
        Adjust.onPause();
    }

    /** Starts AppActivity and runs the game's initABtest. */
    private void launchAndInit() throws Exception {
        // The launch result is cast so the test can drive pause and resume on the same controller
        // later.
        controller = (ActivityController<? extends FragmentActivity>) Host.launch();
        activity = controller.get();
        SoulSdk.initABtest();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asserts the latest dialog is showing, presses its positive button, then idles the main
     * looper so handlers posted by the click have run before the caller checks results.
     */
    private static AlertDialog clickPositive() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the root included, or
     * null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void initABtestInitialisesSdkWithItsLocalConfig() throws Exception {
        // Launched without initABtest, so the SDK is still uninitialised and the test can see init
        // happen.
        controller = (ActivityController<? extends FragmentActivity>) Host.launch();
        assertFalse(AdSdkHelper.isInitialized());
        SoulSdk.initABtest();
        ShadowLooper.idleMainLooper();
        assertTrue(AdSdkHelper.isInitialized());
        assertEquals("Google Play", AdSdkHelper.getChannelInfo().getLatestChannel());
        assertTrue(AdSdkHelper.getConfigSource());
    }

    @Test
    public void agreePrivacyReplaysLifecycleReceivedBeforeConsent() throws Exception {
        launchAndInit();
        // Allows analytics init; the resume from launch came before consent, so Adjust stays
        // paused until agreePrivacy replays it.
        AdSdkHelper.getLocalConfig().canInitEvent(true);
        assertFalse(Adjust.isResumed());
        IxtafenSdk.agreePrivacy(activity);
        assertTrue(Adjust.isResumed());
    }

    @Test
    public void pauseAndResumeReachAnalyticsInTheirOwnDirection() throws Exception {
        launchAndInit();
        AdSdkHelper.getLocalConfig().canInitEvent(true);
        IxtafenSdk.agreePrivacy(activity);
        // Pause and resume go through the activity lifecycle, and Adjust must follow each one.
        controller.pause();
        assertFalse(Adjust.isResumed());
        controller.resume();
        assertTrue(Adjust.isResumed());
        // reading the usage time mid-session counts the time so far once
        Thread.sleep(50);
        long lifeTime = LifeTimeHelper.getLifeTime();
        // The two reads are back to back, so their difference must stay well under the 50 ms slept
        // before the first; counting that time again would push it above.
        assertTrue(LifeTimeHelper.getLifeTime() - lifeTime < 50);
    }

    @Test
    public void privacyDialogAcceptRecordsConsentBeforeCallerHearsIt() throws Exception {
        launchAndInit();
        // A one-element array so the anonymous listener can write a result the test reads.
        boolean[] accepted = {false};
        IxtafenSdk.showPrivacyDialog(activity, new PrivacyListener() {
            @Override
            public void onAccept() {
                // Read inside onAccept, so it is true only if consent was stored before the
                // listener was called.
                accepted[0] = IxtafenSdk.isAgreePrivacy();
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onDisagree() {
            }
        });
        assertFalse(IxtafenSdk.isAgreePrivacy());
        clickPositive();
        assertTrue(accepted[0]);
    }

    @Test
    public void rateDialogSendsHighRatingToStorePage() throws Exception {
        launchAndInit();
        IxtafenSdk.showRateDialog(activity, true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Five stars counts as a high rating, which is expected to send the user to the store page
        // rather than elsewhere.
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(5);
        clickPositive();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                store.getDataString());
    }

    @Test
    public void feedbackDialogSendsMessageToMailApp() throws Exception {
        launchAndInit();
        IxtafenSdk.showFeedbackDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText("crash on level 3");
        clickPositive();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the test unwraps it first.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(com.soul.zhongjianshang.R.string.feedback_email), mail.getDataString());
        // The body starts with the typed text, and the subject contains the package name.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("crash on level 3"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(activity.getPackageName()));
    }

    @Test
    public void showAdminActivityStartsDeclaredConsole() throws Exception {
        launchAndInit();
        IxtafenSdk.showAdminActivity(activity);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.ixtafen.lib.console.activity.IxtafenSdkActivity", intent.getComponent().getClassName());
        // Resolving the intent proves the console activity is declared in the manifest and not
        // merely named.
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
    }

    @Test
    public void exitConfirmFinishesTheGame() throws Exception {
        launchAndInit();
        IxtafenSdk.exit(activity);
        clickPositive();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setDebugStartsSdkInDebugMode() throws Exception {
        // Debug start replaces the default uncaught-exception handler and the console's billing
        // service, so both are taken first; the handler is put back after launch.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Object billing = IxtafenConsole.getAllSystemService().get("billing");
        IxtafenSdk.setDebug(true);
        launchAndInit();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertTrue(IxtafenSdk.isDebug());
        assertTrue(ShadowLog.getLogsForTag("IxtafenSdk").stream().anyMatch(l -> l.msg.contains("App启动信息")));
        // A new billing service object shows that debug start registered its own.
        assertNotSame(billing, IxtafenConsole.getAllSystemService().get("billing"));
        // Switched off again so later tests start without debug mode.
        IxtafenSdk.setDebug(false);
    }

    /** saveToAdmin keeps the console's switches for the next start. */
    @Test
    public void savedAdminSwitchesComeBackAtNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        SdkLocalConfig config = AdSdkHelper.getLocalConfig();
        AdSdkHelper.init(app);
        config.setDebug(true);
        config.getLogCatConfig().setConfigLog(true);
        // saveToAdmin stores the current switches; the two setters below change only the in-memory
        // values.
        config.saveToAdmin();
        config.setDebug(false);
        config.getLogCatConfig().setConfigLog(false);
        // initBase reloads the saved switches, so both come back true.
        AdSdkHelper.initBase(app);
        assertTrue(config.isDebug());
        assertTrue(config.getLogCatConfig().isConfigLog());
        // Resets the log switch for later tests.
        config.getLogCatConfig().setConfigLog(false);
    }

    /** The first channel, version and launch are kept; the latest ones follow each launch. */
    @Test
    public void channelInfoKeepsFirstLaunchAcrossLaunches() {
        AdSdkHelper.init(RuntimeEnvironment.getApplication());
        ChannelInfo first = ChannelInfo.load("Google Play", "1.0");
        // The first load sees no stored first launch and marks a new user.
        assertTrue(first.isNewUser());
        ChannelInfo update = ChannelInfo.load("Huawei", "2.0");
        assertEquals("Google Play", update.getFirstChannel());
        assertEquals("Huawei", update.getLatestChannel());
        assertEquals("1.0", update.getFirstVersion());
        assertEquals("2.0", update.getCurrentVersion());
        // Second launch on the same day, so one active day.
        assertEquals(1, update.getActiveDays());
        // Moves the stored first launch three days back, so the next load no longer counts as a
        // new user.
        KeyValueStore.putLong("ixtafen_channel_first_launch_time", first.getFirstLaunchTime() - TimeUnit.DAYS.toMillis(3));
        assertFalse(ChannelInfo.load("Huawei", "2.0").isNewUser());
    }

    /** Expose keeps EventOLConfig's AtomicBoolean out of both writing and reading. */
    @Test
    public void jsonCodecLeavesOutFieldsMarkedByExpose() {
        // A fresh EventOLConfig has onAdCallVideo true; isInit, marked by Expose, is left out of
        // the output.
        String json = JsonCodec.getGson().toJson(new EventOLConfig());
        assertFalse(json.contains("isInit"));
        assertTrue(json.contains("\"onAdCallVideo\":true"));
        // isInit holds a string that could not become an AtomicBoolean; the read still succeeds
        // because the field is skipped, and onAdLoad is applied.
        EventOLConfig read = JsonCodec.getGson().fromJson("{\"isInit\":\"x\",\"onAdLoad\":true}", EventOLConfig.class);
        assertTrue(read.onAdLoad);
    }
}
