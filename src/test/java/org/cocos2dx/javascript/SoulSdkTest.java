/*
 * Robolectric tests that call SoulSdk's static entry points the way the game's script does, then
 * check what each call left behind. Evidence comes from several places: the captured script
 * stream, the YFDataAgent and Adjust event lists, Firebase's logged events, ShadowLog,
 * WorkManager, the shadow NotificationManager and a local HTTP server. launch runs before every
 * test. It starts a fresh process, captures the script stream, starts AppActivity and records how
 * long the YF and Adjust lists already are, so the helpers only see this test's events.
 * Asynchronous effects become visible through idle, or through await when background threads must
 * also progress.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtafen.lib.config.IxtafenABTest;
import com.soul.zhongjianshang.R;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.Soul.ReferrerHandler;
import org.cocos2dx.javascript.Soul.SoulMessagingService;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import sdk.AdSdkHelper;

/** SoulSdk's start, A/B, ad, event, notification, device and report jobs, called as the game's script calls them. */
@RunWith(RobolectricTestRunner.class)
public class SoulSdkTest {

    /**
     * Buffer returned by Host.captureScript; told and count search its UTF-8 text for calls sent
     * back to the script, such as "SoulSdk.LoadedSuc()".
     */
    private ByteArrayOutputStream script;
    private AppActivity activity;
    /**
     * Size of YFDataAgent's event list once the activity is up; yfEvents skips everything before
     * it. adCallEventsTellHasAdAndNoAd moves it forward mid-test to ignore its first batch.
     */
    private int yfMark;
    /**
     * Same mark for Adjust's tracked events, read by adjusted.
     */
    private int adjustMark;

    /** Singletons and stand-ins outlive a test in one JVM: start each test as a fresh process. */
    @Before
    public void launch() throws Exception {
        // Order matters: the process is reset before capture and launch, and the marks are read
        // after launch, so events logged while the activity starts are excluded.
        Host.freshProcess();
        script = Host.captureScript();
        activity = (AppActivity) Host.launch().get();
        yfMark = YFDataAgent.getEvents().size();
        adjustMark = Adjust.getTrackedEvents().size();
    }

    @After
    public void restoreOut() {
        // Pairs with captureScript in launch and runs even when the test fails.
        Host.releaseScript();
    }

    private static void idle() {
        // Runs main-looper tasks that are due now; tests call it after SDK calls whose effects
        // they check next.
        ShadowLooper.idleMainLooper();
    }

    /** Idles the main looper, with real time passing, until done (bounded). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each advancing the looper clock by one second and sleeping 25 ms of
        // real time so worker threads can progress; the worst case is about 10 s of real time and
        // 400 s of looper time.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
        // Checks once more so a condition met on the last round still passes; otherwise the test
        // fails with "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private boolean told(String script) {
        // A plain substring test over the whole capture, so it cannot tell one call from several;
        // count does that.
        return this.script.toString(StandardCharsets.UTF_8).contains(script);
    }

    private int count(String script) {
        // Pattern.quote makes "(" and "." literal, and limit -1 keeps trailing empty pieces, so
        // pieces minus one equals occurrences: "aXbX" split on "X" gives ["a","b",""], which is 2.
        return this.script.toString(StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(script), -1).length - 1;
    }

    private List<Pair<String, Map<String, Object>>> yfEvents() {
        List<Pair<String, Map<String, Object>>> all = YFDataAgent.getEvents();
        // Only entries from yfMark onward, in the order they were logged.
        return all.subList(yfMark, all.size());
    }

    private List<String> yfNames() {
        List<String> names = new ArrayList<>();
        for (Pair<String, Map<String, Object>> e : yfEvents()) {
            names.add(e.first);
        }
        return names;
    }

    /**
     * Returns the first event with that name, so a test that logs the same name twice must move
     * yfMark to reach the later one.
     */
    private Map<String, Object> yf(String name) {
        for (Pair<String, Map<String, Object>> e : yfEvents()) {
            if (e.first.equals(name)) {
                return e.second;
            }
        }
        throw new AssertionError("no " + name + " in " + yfNames());
    }

    private List<String> adjusted() {
        List<String> out = new ArrayList<>();
        List<AdjustEvent> all = Adjust.getTrackedEvents();
        // Compared by toString, which tests expect in the form "token partner={...}", e.g. "tok2
        // partner={tok2=7}".
        for (AdjustEvent e : all.subList(adjustMark, all.size())) {
            out.add(e.toString());
        }
        return out;
    }

    private static Bundle firebase(String name) {
        // Searches from the end, so unlike yf it returns the most recent event with that name.
        List<Pair<String, Bundle>> all = FirebaseAnalytics.getInstance(null).getLoggedEvents();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).first.equals(name)) {
                return all.get(i).second;
            }
        }
        throw new AssertionError("no firebase " + name);
    }

    private static boolean logged(String tag, String part) {
        // Entries with a null message are skipped rather than matched.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg != null && l.msg.contains(part));
    }

    private void adsReady() {
        // Ad tests start here: initSdk, then initAds with empty strings, then one idle so setup
        // callbacks run.
        SoulSdk.initSdk();
        SoulSdk.initAds("", "");
        idle();
    }

    // ---- start, initSdk, A/B ----

    @Test
    public void startBringsUpGameActivityWithItsFrame() {
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertSame(activity, SDKWrapper.getInstance().getActivity());
        assertSame(activity.getFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The SDK wrapper holds six ad codes once the activity has started.
        assertEquals(6, SDKWrapper.getInstance()._adCodes.length);
    }

    @Test
    public void initSdkSetsUpPayAndEvents() {
        SoulSdk.initSdk();
        idle();
        // initSdk turns on paying, reported to the script as 1.
        assertEquals(1, SoulSdk.isCanPay());
        assertTrue(logged("UMLog", "channel "));
    }

    @Test
    public void initAbTestConfiguresSdkAndMarksOnlyFlaggedUsersNew() {
        // A stored "18" makes the new-user check pass and "17" makes it fail; the second
        // initABtest in the same process replaces the first answer.
        Cocos2dxLocalStorage.setItem("ABTEST_IS_OLD_USER", "18");
        SoulSdk.initABtest();
        idle();
        assertEquals("Google Play", AdSdkHelper.getLocalConfig().getChannel());
        assertEquals("firebase", AdSdkHelper.getConfigPlatform());
        assertTrue(IxtafenABTest.isInit());
        assertTrue(AdSdkHelper.getNewUserCheck().check());
        Cocos2dxLocalStorage.setItem("ABTEST_IS_OLD_USER", "17");
        SoulSdk.initABtest();
        idle();
        assertFalse(AdSdkHelper.getNewUserCheck().check());
    }

    @Test
    public void newUserJoinsAdCompareTestOfRemoteDefaults() {
        Cocos2dxLocalStorage.setItem("ABTEST_IS_OLD_USER", "18");
        SoulSdk.initABtest();
        idle();
        // A new user joins the test, shown as 1, and gets group "A" or "B".
        assertEquals(1, SoulSdk.getABtestIsJoin());
        assertTrue(Arrays.asList("A", "B").contains(SoulSdk.getABtest()));
    }

    @Test
    public void remoteConfigAnswersAppDefaults() {
        // No SDK call first; the app's remote defaults are readable once the looper has run.
        idle();
        assertTrue(RemoteConfig.getRemont("ABTest").startsWith("{\"new_adcompare_20250811\""));
        // An unknown key gives an empty string, not null.
        assertEquals("", RemoteConfig.getRemont("no_such_key"));
    }

    // ---- ads ----

    @Test
    public void rewardedLoadsAndPlaysToReward() {
        adsReady();
        SoulSdk.loadReward();
        idle();
        // Loading reports success twice, once as an event and once as a LoadedSuc call.
        assertTrue(told("SoulSdk.event(\"SOUl_SDK_REWARD_LOAD_SUC\""));
        assertTrue(told("SoulSdk.LoadedSuc()"));
        SoulSdk.playReward("gift");
        idle();
        // One rewarded play logs two ad_counting events, then ad_call, ad_show, ad_revenue and
        // ad_ok, in that order.
        assertEquals(Arrays.asList("ad_counting", "ad_counting", "ad_call", "ad_show", "ad_revenue", "ad_ok"), yfNames());
        assertEquals("gift", yf("ad_call").get("ad_id"));
        assertTrue(told("SoulSdk.event(\"SOUl_SDK_REWARD_EARNED\""));
        assertTrue(told("SoulSdk.event(\"SOUl_SDK_REWARD_CLOSE\""));
        // A played reward tracks two Adjust events; the failing play below tracks only the first.
        assertEquals(Arrays.asList("yc0deh partner={}", "i6t97j partner={}"), adjusted());
        assertEquals("appLovin", firebase("ad_impression").getString("ad_platform"));
    }

    @Test
    public void rewardedPlayFailOnlyCountsAttempt() {
        adsReady();
        // No load first: playing fails, which logs one Adjust event and a failure log line but no
        // YF events.
        SoulSdk.playRewardFail("gift");
        idle();
        assertEquals(Collections.singletonList("yc0deh partner={}"), adjusted());
        assertTrue(logged("adcompare===>rewardedAd", "播放视频广告失败"));
        assertTrue(yfNames().isEmpty());
    }

    @Test
    public void secondRewardedUnitLoadsPlaysAndFails() {
        adsReady();
        SoulSdk.playRewardFailOther("x");
        // Checked without idle, so the failure is logged during the call itself.
        assertTrue(logged("adcompare===>rewardedAdOther", "播放视频广告失败"));
        SoulSdk.loadRewardOther();
        idle();
        assertTrue(told("SoulSdk.event(\"SOUl_SDK_REWARD_LOAD_SUC_OTHER\""));
        SoulSdk.playRewardOther("bonus");
        idle();
        assertEquals("bonus", yf("ad_ok").get("ad_id"));
        assertTrue(told("SoulSdk.event(\"SOUl_SDK_REWARD_EARNED\""));
    }

    @Test
    public void interstitialPlaysOnlyOnceLoaded() {
        adsReady();
        // Before loadInters there is nothing to show, so no YF events appear.
        SoulSdk.playInters("p1", "ecpm2");
        idle();
        assertTrue(yfNames().isEmpty());
        SoulSdk.loadInters();
        idle();
        assertTrue(told("SoulSdk.event(\"SOUl_SDK_INTERS_LOAD_SUC\""));
        SoulSdk.playInters("p1", "ecpm2");
        idle();
        assertEquals(Arrays.asList("ad_call", "ad_show", "ad_revenue", "ad_ok"), yfNames());
        assertEquals("p1", yf("ad_show").get("ad_id"));
        // The second playInters argument comes back as ad_ecpm_parameter on ad_revenue; the first
        // is the ad_id.
        assertEquals("ecpm2", yf("ad_revenue").get("ad_ecpm_parameter"));
        assertTrue(told("SoulSdk.event(\"SOUl_SDK_INTERS_CLOSE\""));
    }

    @Test
    @Config(qualifiers = "w360dp-h680dp")
    public void nativeAdLoadsShowsAndIsRemoved() {
        adsReady();
        SoulSdk.initNative();
        idle();
        // Exactly one native load success after initNative.
        assertEquals(1, count("SoulSdk.LoadedNativeSuc()"));
        SoulSdk.showNativeAd();
        idle();
        ViewGroup frame = activity.getFrameLayout();
        assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof MaxNativeAdView);
        // 360 x 680 is taller than 16:9, so the ad takes the width less 50 on each side.
        assertEquals(50, frame.getChildAt(frame.getChildCount() - 1).getPaddingLeft());
        assertEquals("native", yf("ad_show").get("ad_type"));
        SoulSdk.onRemoveAd();
        idle();
        // Removal empties the game frame, and another LoadedNativeSuc follows, so a new native ad
        // loads.
        assertEquals(0, frame.getChildCount());
        assertEquals(2, count("SoulSdk.LoadedNativeSuc()"));
    }

    @Test
    public void adCallEventsTellHasAdAndNoAd() {
        // Called with no ad setup at all, it still reports has_ad and sends LoadedSuc once.
        SoulSdk.on_event_EASEvent("u1");
        idle();
        assertEquals("has_ad", yf("ad_call").get("flags"));
        assertEquals("u1", yf("ad_call").get("ad_id"));
        assertEquals(1, count("SoulSdk.LoadedSuc()"));
        // Moves the mark so yf("ad_call") finds the new no_ad event instead of the earlier has_ad
        // one.
        yfMark = YFDataAgent.getEvents().size();
        SoulSdk.playAnyAdFail("u2");
        idle();
        assertEquals("no_ad", yf("ad_call").get("flags"));
        assertEquals("u2", yf("ad_call").get("ad_id"));
        // The count stays at 1: a failed play sends no LoadedSuc.
        assertEquals(1, count("SoulSdk.LoadedSuc()"));
    }

    // ---- events ----

    @Test
    public void gameEventsReachAnalytics() {
        // All calls run before a single idle; level_end then carries the scene and levels set by
        // the earlier calls.
        SoulSdk.on_cur_scene("shop");
        SoulSdk.on_pass_level(3);
        SoulSdk.on_user_level(9);
        SoulSdk.on_event_eas("{\"level_end\":{\"levels\":\"12\",\"mode\":\"hard\"}}");
        SoulSdk.on_user_eas("coins", "150");
        SoulSdk.on_event_firebase("fb_event", "v1");
        SoulSdk.on_event_object("obj_event", "v2");
        SoulSdk.on_event_adjust("tok1");
        SoulSdk.on_event_adjust_num("tok2", 7);
        SoulSdk.event("hello");
        idle();
        Map<String, Object> end = yf("level_end");
        assertEquals("shop", end.get("area_id"));
        assertEquals(9, end.get("user_level"));
        assertEquals(3, end.get("pass_level"));
        // The string "12" arrives as the double 12.0, and "150" becomes 150.0 in the user
        // properties.
        assertEquals(12.0, end.get("levels"));
        assertEquals("hard", end.get("mode"));
        assertEquals(150.0, YFDataAgent.getUserProperties().get("coins"));
        assertEquals("v1", firebase("fb_event").getString("event"));
        assertEquals("obj_event", firebase("obj_event").getString("type"));
        // on_event_adjust_num adds its value as a partner parameter under the token's own name.
        assertEquals(Arrays.asList("tok1 partner={}", "tok2 partner={tok2=7}"), adjusted());
        // event("hello") goes back to the script as a notice-time event carrying "hello".
        assertTrue(told("SoulSdk.event(\"SOUl_SDK_COMMON_NOTICE_TIME\",\"hello\")"));
    }

    @Test
    public void easDropsNonNumericCountsAndPayOkCarriesIds() {
        Cocos2dxLocalStorage.setItem("soul_sdk_uuid_new", "u-1");
        // "7x5" is not a number and is dropped; the supplied user_id is replaced by the stored
        // uuid, and device and Adjust ids are added.
        SoulSdk.on_event_eas("{\"pay_ok\":{\"levels\":\"7x5\",\"amount\":\"2.5\",\"user_id\":\"fake\"}}");
        idle();
        Map<String, Object> pay = yf("pay_ok");
        assertFalse(pay.containsKey("levels"));
        assertEquals(2.5, pay.get("amount"));
        assertEquals("u-1", pay.get("user_id"));
        assertEquals(SDKWrapper.getInstance().androidId, pay.get("device_id"));
        assertTrue(pay.containsKey("adjust_id"));
    }

    @Test
    public void userEasForcesDebugKeepsIdsAndDropsOtherText() {
        SoulSdk.on_user_eas("is_debug", "false");
        SoulSdk.on_user_eas("hd_uid", "abc");
        SoulSdk.on_user_eas("gold_text", "lots");
        idle();
        Map<String, Object> user = YFDataAgent.getUserProperties();
        // is_debug ends up true even though "false" was passed; hd_uid stays text, while other
        // non-numeric text such as gold_text is dropped.
        assertEquals(true, user.get("is_debug"));
        assertEquals("abc", user.get("hd_uid"));
        assertFalse(user.containsKey("gold_text"));
    }

    // ---- notifications ----

    private WorkInfo.State notify(String json, String tag) throws Exception {
        // Schedules through the SDK, then waits until the first WorkInfo with the tag reaches a
        // finished state (succeeded, failed or cancelled) and returns that state.
        SoulSdk.addNotification(json);
        AtomicReference<WorkInfo.State> state = new AtomicReference<>();
        await(() -> {
            try {
                List<WorkInfo> infos = WorkManager.getInstance(activity).getWorkInfosByTag(tag).get();
                state.set(infos.isEmpty() ? null : infos.get(0).getState());
                return state.get() != null && state.get().isFinished();
            } catch (Exception e) {
                // Failures from the future become an AssertionError so the test stops at once
                // instead of polling until timeout.
                throw new AssertionError(e);
            }
        });
        return state.get();
    }

    private List<Notification> posted() {
        // Every notification posted so far, read from the shadow manager.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void addNotificationPostsTitleAndBodyLater() throws Exception {
        // The JSON key "daily" is the work tag; await's one-second looper steps pass the 1-second
        // delay.
        assertEquals(WorkInfo.State.SUCCEEDED, notify("{\"daily\":{\"seconds\":1,\"title\":\"Hi\",\"body\":\"Back?\"}}", "daily"));
        idle();
        Notification n = posted().get(0);
        assertEquals("Hi", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Back?", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(told("SoulSdk.event(\"SOUl_SDK_COMMON_NOTICE_TIME\",\"daily\")"));
    }

    @Test
    public void runningGameGetsNoNotification() throws Exception {
        // With the game marked as running, the work still succeeds but posts nothing.
        SoulSdk.setIsRuningGame(1);
        assertEquals(WorkInfo.State.SUCCEEDED, notify("{\"run\":{\"seconds\":0,\"title\":\"Hi\",\"body\":\"Back?\"}}", "run"));
        assertTrue(posted().isEmpty());
    }

    @Test
    public void pushBodyKeyBecomesItsText() {
        // body_key picks the text from the string resource named with that key; the title comes
        // from the standard notification extra.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("body_key", "109615")
                .putExtra("gcm.notification.title", "Soul");
        // Delivers the intent as a started service command with flags 0 and start id 1.
        Robolectric.buildService(SoulMessagingService.class, push).create().startCommand(0, 1);
        Notification n = posted().get(0);
        assertEquals(activity.getString(R.string.push_body_109615), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    // ---- device and app facts, clipboard, vibration ----

    @Test
    public void deviceAndAppFacts() throws Exception {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Cocos2dxLocalStorage.setItem("soul_sdk_uuid_new", "uuid-7");
        AtomicReference<String> aaid = new AtomicReference<>();
        // getAAID runs on its own thread, joined for at most 5 s; 36 is the length of a UUID in
        // its usual 8-4-4-4-12 text form.
        Thread script = new Thread(() -> aaid.set(SoulSdk.getAAID(activity)));
        script.start();
        script.join(5000);
        assertEquals(36, aaid.get().length());
        // getAdid returns the ANDROID_ID set above, and getUDID the stored uuid.
        assertEquals("a1b2c3", SoulSdk.getAdid());
        assertEquals("uuid-7", SoulSdk.getUDID());
        android.content.pm.PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        assertEquals(info.versionCode, SoulSdk.getVer());
        // A null versionName is expected as an empty string.
        assertEquals(info.versionName == null ? "" : info.versionName, SoulSdk.getVersion());
        assertEquals(TimeZone.getDefault().getID(), SoulSdk.getLocationTimeZone());
        assertNull(SoulSdk.getWidevineID());
        // Without Google Play services the check returns SERVICE_MISSING.
        assertEquals(ConnectionResult.SERVICE_MISSING, SoulSdk.getGoogleServer());
        assertEquals(1, SoulSdk.isNetworkAvailable());
        assertEquals(0, SoulSdk.getAreaHeight());
    }

    @Test
    public void clipboardGetsText() {
        SoulSdk.setClipboardData("code-42");
        // The clipboard is read only after idle runs the posted work.
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void vibrateBuzzes300ms() {
        SoulSdk.vibrate();
        // Read without idle, so the 300 ms buzz starts during the call.
        assertEquals(300, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    // ---- install referrer, exception reports ----

    @Test
    public void referrerWithoutStoreReportsUnavailable() throws Exception {
        // Stays null until a callback fires; await polls for it.
        AtomicReference<String> answer = new AtomicReference<>();
        new ReferrerHandler().fetchInstallReferrer(new ReferrerHandler.ReferrerCallback() {
            @Override
            public void onSuccess(String referrer) {
                answer.set("ok " + referrer);
            }

            @Override
            public void onError(String error) {
                answer.set(error);
            }
        });
        await(() -> answer.get() != null);
        // With no store service the error callback gets "Service unavailable".
        assertEquals("Service unavailable", answer.get());
    }

    /** Runs the reports against a form server on this machine; returns the bodies it received. */
    private static List<String> reported(Runnable reports) throws Exception {
        // Synchronized because the handler runs on the server's threads while the test thread
        // reads the list.
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port on the loopback address; the real one is read
        // back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/exception", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                bodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] ok = "ok".getBytes(StandardCharsets.UTF_8);
            // Declares the exact body length before writing it.
            exchange.sendResponseHeaders(200, ok.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(ok);
            }
        });
        server.start();
        // postException is pointed at this server through a system property; it is cleared and the
        // server stopped in finally so nothing leaks into later tests.
        System.setProperty("soul.exception.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/exception");
        try {
            reports.run();
        } finally {
            System.clearProperty("soul.exception.url");
            server.stop(0);
        }
        return bodies;
    }

    @Test
    public void postExceptionSendsFormWithStorage() throws Exception {
        Cocos2dxLocalStorage.setItem("coins", "42");
        // The nanoTime suffix keeps the message from matching any message already sent in this
        // process.
        String error = "boom-" + System.nanoTime();
        List<String> bodies = reported(() -> SoulSdk.postException("js", error, "at x"));
        assertEquals(1, bodies.size());
        String form = bodies.get(0);
        // The body is a multipart form: client_id carries the package name, type is Android, and
        // message and storage items appear as JSON inside it.
        assertTrue(form, form.contains("name=\"client_id\"\r\n\r\ncom.soul.zhongjianshang\r\n"));
        assertTrue(form, form.contains("name=\"type\"\r\n\r\nAndroid\r\n"));
        assertTrue(form, form.contains("\"message\":\"" + error + "\""));
        assertTrue(form, form.contains("\"coins\":\"42\""));
    }

    @Test
    public void postExceptionSkipsRepeatOfLastMessage() throws Exception {
        // Four reports, three bodies: the immediate repeat of a is skipped, but a is sent again
        // after b-a, since only the last message is compared.
        String a = "a-" + System.nanoTime();
        List<String> bodies = reported(() -> {
            SoulSdk.postException("js", a, "s");
            SoulSdk.postException("js", a, "s");
            SoulSdk.postException("js", "b-" + a, "s");
            SoulSdk.postException("js", a, "s");
        });
        assertEquals(3, bodies.size());
    }
}
