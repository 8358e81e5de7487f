/*
 * Calls SoulSdk's static entry points as the game script does and checks the results. Before each
 * test, static state is reset, sign-in and purchase holdings are cleared, System.out is captured
 * and the launcher activity starts. After each test, the console stream is restored. Results are
 * read from the captured script text, Robolectric's log, started activities and results, and shown
 * dialogs. Most calls post work, so an idle follows them before any assertion. Billing and sign-in
 * tests call initSdk first, and the policy tests call initABtest before showPrivatePolicy.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.ad.info.SceneInfo;
import com.soul.zhongjianshang.R;
import com.yifants.sdk.purchase.a_2;

import org.cocos2dx.javascript.Soul.SoulPAD;
import org.cocos2dx.javascript.Soul.SoulPay;
import org.cocos2dx.javascript.Soul.SoulPermission;
import org.cocos2dx.javascript.Soul.SoulWebView;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import ads2.DefaultAdAdapter;

/** SoulSdk's policy, billing, sign-in, game-center and screen jobs, called as the game's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class SoulSdkServicesTest {

    private ByteArrayOutputStream script;
    private Activity activity;

    /** The Soul singletons and stand-ins outlive a test in one JVM: start each test as a fresh process. */
    @Before
    public void launch() throws Exception {
        Host.freshProcess();
        // The last Google account, the Firebase user and a_2.ownedPurchases are not in
        // freshProcess's list, so they are cleared here before launch.
        ReflectionHelpers.setStaticField(GoogleSignIn.class, "lastAccount", null);
        FirebaseAuth.getInstance().signOut();
        a_2.ownedPurchases.clear();
        // Capture starts before launch, so messages sent during start-up are in the buffer too.
        script = Host.captureScript();
        activity = Host.launch().get();
    }

    @After
    public void restoreOut() {
        // Restores the saved console stream. Without this, the next test's captureScript would
        // save this test's tee, and the output would be written twice.
        Host.releaseScript();
    }

    /**
     * Matches the call text up to the event name and its closing quote, so it holds whatever value
     * follows.
     */
    private boolean told(String event) {
        return script.toString(StandardCharsets.UTF_8).contains("SoulSdk.event(\"" + event + "\"");
    }

    /**
     * Needs the exact call including value and closing parenthesis. For example, an unpaid
     * diamond_5 must appear as SoulSdk.event("SOUl_SDK_PAY_ITEM_CANCELED","diamond_5").
     */
    private boolean told(String event, String value) {
        return script.toString(StandardCharsets.UTF_8).contains("SoulSdk.event(\"" + event + "\",\"" + value + "\")");
    }

    private static boolean logged(String tag, String part) {
        // Log entries with a null message are skipped. Because the match is a substring, a longer
        // line that contains part also counts.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg != null && l.msg.contains(part));
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * Fails unless the next started activity is a chooser, then returns the intent wrapped inside
     * it. If nothing was started, the call throws.
     */
    private Intent chosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // ---- privacy policy ----

    /** The game initialises the SDK (initABtest) before it shows the policy. */
    private Dialog showPolicy() {
        SoulSdk.initABtest();
        idle();
        SoulSdk.showPrivatePolicy();
        idle();
        // Takes the most recent dialog of any kind, so this relies on the policy dialog being the
        // last one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void policyAcceptTellsScriptAndAsksForNotificationsAtEveryStart() throws Exception {
        Dialog dialog = showPolicy();
        // On the game's path, the disagree button is GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnDisagree).getVisibility());
        click(dialog, R.id.btnAgree);
        assertFalse(dialog.isShowing());
        assertTrue(told("SOUl_SDK_PRIVATEPOLICY_ACCEPT"));
        assertEquals(1, SoulSdk.getAccept());
        assertEquals(SoulPermission.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The next start: the stored acceptance answers the same calls at once, with no dialog.
        Host.freshProcess();
        script.reset();
        activity = Host.launch().get();
        // Counting shown dialogs before and after the calls proves that no new dialog appeared.
        // The accept event, the count of 1 and the permission screen still repeat, so the
        // notification prompt comes up at each start.
        int shown = ShadowDialog.getShownDialogs().size();
        SoulSdk.initABtest();
        idle();
        SoulSdk.showPrivatePolicy();
        idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertTrue(told("SOUl_SDK_PRIVATEPOLICY_ACCEPT"));
        assertEquals(1, SoulSdk.getAccept());
        assertEquals(SoulPermission.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void policyExitTellsScriptFailAndAsksNothing() {
        Dialog first = showPolicy();
        // The game hides the disagree button; its handler still leads to the full policy and its exit.
        click(first, R.id.btnDisagree);
        // After disagree, the full policy is the latest dialog. Its exit sends the fail event,
        // leaves the accept count at 0 and starts no permission screen.
        click(ShadowDialog.getLatestDialog(), R.id.exitButton);
        assertTrue(told("SOUl_SDK_PRIVATEPOLICY_FAIL"));
        assertEquals(0, SoulSdk.getAccept());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void initCmpRepeatsAcceptOnlyOnceAccepted() {
        // Before acceptance, initCmp sends nothing. After acceptance, reset clears the first
        // accept message, so a later match can only come from initCmp.
        SoulSdk.initCmp();
        assertFalse(told("SOUl_SDK_PRIVATEPOLICY_ACCEPT"));
        click(showPolicy(), R.id.btnAgree);
        script.reset();
        SoulSdk.initCmp();
        assertTrue(told("SOUl_SDK_PRIVATEPOLICY_ACCEPT"));
    }

    @Test
    public void notificationPromptRecordsUserAnswer() {
        click(showPolicy(), R.id.btnAgree);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is used to build the prompt activity itself, which requests
        // POST_NOTIFICATIONS. Answering DENIED stores false under user_notice and finishes the
        // prompt.
        SoulPermission prompt = Robolectric.buildActivity(SoulPermission.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(false, YFDataAgent.getUserProperties().get("user_notice"));
        assertTrue(prompt.isFinishing());
    }

    // ---- billing (the store stand-in answers unpaid unless a test owns a purchase) ----

    @Test
    public void paymentIsPossibleOnceStoreCatalogueArrives() {
        SoulSdk.initSdk();
        // isCanPay returns 0 right after initSdk and 1 once the looper has run, so the store
        // connection completes through posted work.
        assertEquals(0, SoulSdk.isCanPay());
        idle();
        assertEquals(1, SoulSdk.isCanPay());
        assertEquals(1, SoulSdk.isConnection());
    }

    @Test
    public void pricesComeFromStoreCatalogue() {
        SoulSdk.initSdk();
        idle();
        // Several product ids travel in one string, separated by &.
        SoulSdk.getGoodsInfo("diamond_5&diamond_50");
        idle();
        // SoulPay.getPrice looks its first argument up as the product.
        assertTrue(SoulSdk.getPrice("diamond_5", "inapp").contains("0.99"));
        assertEquals("???", SoulSdk.getPrice("no_such_item", "inapp"));
    }

    @Test
    public void unpaidPurchaseTellsScriptCancelled() {
        SoulSdk.initSdk();
        idle();
        // With no owned purchase, the store answers unpaid, and the script receives the canceled
        // event with the product id.
        SoulSdk.pay("diamond_5");
        idle();
        assertTrue(told("SOUl_SDK_PAY_ITEM_CANCELED", "diamond_5"));
    }

    @Test
    public void payOkRestoresOwnedPurchase() {
        // The purchase holds an order id, a token, a state of 1 and a single product.
        a_2.ownedPurchases.add(new Purchase("GPA.1234-5678", "token-1", 1, Collections.singletonList("diamond_5")));
        SoulSdk.initSdk();
        idle();
        SoulSdk.onPayOk();
        idle();
        assertTrue(told("SOUl_SDK_RESTORE_ITEM_SUC", "diamond_5"));
        // The order event joins product, soulgame, order id, soulgame and true: diamond_5 +
        // soulgame + GPA.1234-5678 + soulgame + true. The emptied list shows the purchase was
        // taken out of the owned list.
        assertTrue(told("SOUl_SDK_PAY_SUC_ORDER_ID", "diamond_5soulgameGPA.1234-5678soulgametrue"));
        assertTrue(a_2.ownedPurchases.isEmpty());
    }

    // ---- sign-in ----

    private ShadowActivity.IntentForResult login(String type, int requestCode) {
        // Each provider starts its screen for a result with its own request code: 1001 for google
        // and 64206 for facebook. The returned entry lets the test send back an answer.
        SoulSdk.auth(type);
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, screen.requestCode);
        return screen;
    }

    @Test
    public void googleSignInTellsScriptUidAndToken() {
        SoulSdk.initSdk();
        ShadowActivity.IntentForResult screen = login("google", 1001);
        // The request intent also serves as result data. RESULT_OK makes the SDK send both the uid
        // and the token events.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
        idle();
        assertTrue(told("SOUl_SDK_AUTH_UID"));
        assertTrue(told("SOUl_SDK_AUTH_TOEKN"));
    }

    @Test
    public void closedGoogleSignInTellsScriptFail() {
        SoulSdk.initSdk();
        ShadowActivity.IntentForResult screen = login("google", 1001);
        // A canceled result with no data sends only the fail event, never a uid.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(told("SOUl_SDK_AUTH_FAIL"));
        assertFalse(told("SOUl_SDK_AUTH_UID"));
    }

    @Test
    public void facebookLoginTellsScriptUid() {
        SoulSdk.initSdk();
        ShadowActivity.IntentForResult screen = login("facebook", 64206);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(told("SOUl_SDK_AUTH_UID"));
    }

    @Test
    public void signedInUserSkipsLoginUntilLogout() {
        SoulSdk.initSdk();
        ShadowActivity.IntentForResult screen = login("google", 1001);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
        idle();
        script.reset();
        // A second auth while signed in starts no screen and sends the uid at once.
        SoulSdk.auth("google");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(told("SOUl_SDK_AUTH_UID"));
        // An hour later the token has expired, and each login waits for the refreshed one.
        for (String type : new String[] {"google", "facebook"}) {
            // The clock moves forward again before each provider, so the facebook pass also starts
            // from an expired token rather than the one the google pass just refreshed.
            ShadowSystemClock.advanceBy(Duration.ofHours(1));
            script.reset();
            SoulSdk.auth(type);
            idle();
            assertTrue(told("SOUl_SDK_AUTH_TOEKN"));
        }
        // After logout, auth("google") again starts the sign-in screen with code 1001, which login
        // asserts.
        SoulSdk.authLogout();
        login("google", 1001);
    }

    // ---- game center ----

    private void signInGameCenter() {
        SoulSdk.signInGameCenter();
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // Game-center sign-in uses request code 9001, and the test answers OK with the request's
        // own intent.
        assertEquals(9001, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, screen.intent);
        idle();
    }

    @Test
    public void scoresReachLeaderboardOnlyAfterSignIn() {
        // A score sent before sign-in leaves no leaderboard log. The later score of 7 lets the
        // logged line identify the submission made after sign-in.
        SoulSdk.submitScore("board_a", 5);
        idle();
        assertFalse(logged("LeaderboardsClient", "board_a"));
        signInGameCenter();
        SoulSdk.submitScore("board_a", 7);
        idle();
        assertTrue(logged("LeaderboardsClient", "submitScore board_a: 7"));
    }

    @Test
    public void signOutStopsScores() {
        signInGameCenter();
        // Sign-out after a successful sign-in stops scores again: a later submission logs nothing
        // for its board.
        SoulSdk.signOutGameCenter();
        idle();
        SoulSdk.submitScore("board_b", 3);
        idle();
        assertFalse(logged("LeaderboardsClient", "board_b"));
    }

    // ---- store review, asset pack, mediation debugger ----

    @Test
    public void userJudgeWithoutStoreLogsReviewFailure() {
        // With no store available, the review flow fails, the SDK logs that under its own tag, and
        // no activity starts.
        SoulSdk.userJudge();
        idle();
        assertTrue(logged("SoulSdk", "review flow is not available"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void requestPackWithoutStoreReportsNoPath() {
        SoulSdk.initSdk();
        // requestPack reports the failure as plain script text rather than an event, and the
        // success event never arrives.
        SoulSdk.requestPack();
        idle();
        assertTrue(script.toString(StandardCharsets.UTF_8).contains("SoulPAD:下载失败了"));
        assertFalse(told("SOUl_SDK_REQUEST_PACK_SUC"));
    }

    @Test
    public void admobTestOpensMediationDebugger() {
        // AdmobTest opens the mediation debugger, which is confirmed through the AppLovin SDK's
        // log tag.
        SoulSdk.AdmobTest();
        idle();
        assertTrue(logged("AppLovinSdk", "Mediation debugger"));
    }

    // ---- screens ----

    @Test
    public void toWebGameLoadsGamePageWithScriptBridge() {
        // The name becomes the asset folder, so puzzle loads games/puzzle/index.html.
        SoulSdk.toWebGame("puzzle");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SoulWebView screen = Robolectric.buildActivity(SoulWebView.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/games/puzzle/index.html", shadowOf(web).getLastLoadedUrl());
        // The page's bridge is registered as SoulWebGame. onShowInter logs its first argument as
        // an analytics event name, and onClickBack finishes the screen.
        SoulWebView.WebViewInterface bridge = (SoulWebView.WebViewInterface) shadowOf(web).getJavascriptInterface("SoulWebGame");
        bridge.onShowInter("inter_show", "lv3");
        List<Pair<String, Bundle>> logged = FirebaseAnalytics.getInstance(activity).getLoggedEvents();
        assertEquals("inter_show", logged.get(logged.size() - 1).first);
        bridge.onClickBack();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showPrivacyLoadsUrlInPrivacyScreen() {
        SoulSdk.showPrivacy("http://localhost/privacy.html");
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PrivacyActivity screen = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        // PrivacyActivity has no view id for its WebView, so the test takes the first child of the
        // content view; it loads the URL unchanged.
        WebView web = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://localhost/privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void showEmailOpensMailChooser() {
        // The mail intent is wrapped in a chooser. Its mailto data begins with the address, and a
        // query part follows it.
        SoulSdk.showEmail("help@example.com");
        idle();
        Intent mail = chosen();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:help@example.com?"));
    }

    @Test
    public void shareTextGoesToShareSheet() {
        // The text goes unchanged into EXTRA_TEXT of an ACTION_SEND wrapped in a chooser.
        SoulSdk.ShareText("come play");
        idle();
        Intent send = chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("come play", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareCommunityPutsTitleInSubjectAndRestInText() {
        // The JSON title becomes the subject, and text and url are joined by a newline in the
        // body.
        SoulSdk.shareCommunity("{\"title\":\"Join us\",\"text\":\"hello\",\"url\":\"https://example.com/c\"}");
        idle();
        Intent send = chosen();
        assertEquals("Join us", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("hello\nhttps://example.com/c", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showAdCardShowsCardOnlyWhenAdapterHasNative() {
        // With the default adapter, no native ad can be shown, so no card dialog appears.
        SoulSdk.showAdCard();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // This adapter fills the container and returns true, which is the condition for the card
        // dialog to show.
        IxtafenAd.setAdAdapter(new DefaultAdAdapter() {
            @Override
            public boolean showNative(android.content.Context context, ViewGroup container, SceneInfo sceneInfo) {
                TextView ad = new TextView(context);
                ad.setText("native ad");
                container.addView(ad);
                return true;
            }
        });
        SoulSdk.showAdCard();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackScreenMailsMessageWithUdid() {
        // The uuid is stored under soul_sdk_uuid_new. Pressing the dialog's positive button opens
        // a mail chooser to the app's feedback address with hd_uid=udid-42 in the body, then
        // finishes the feedback screen.
        Cocos2dxLocalStorage.setItem("soul_sdk_uuid_new", "udid-42");
        SoulSdk.showFeedBack();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FeedFragment screen = Robolectric.buildActivity(FeedFragment.class, intent).setup().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("hd_uid=udid-42"));
        assertTrue(screen.isFinishing());
    }
}
