/*
 * Robolectric tests check that SDK events reach the analytics recorders and the debug check list.
 * Each test starts from Host.freshProcess. start launches AppActivity and runs the A/B init.
 * restart mimics a new process by clearing the static memory of EventTracker and CheckListUtil
 * through reflection while the key-value store keeps its data. Event assertions scan only entries
 * logged after a mark taken before the action, so startup events never count. The last test seeds
 * rules straight into CheckListUtil's static collections and drives checkEvent with parameter
 * maps.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.event.info.CheckListConfig;
import com.ixtafen.lib.event.info.CheckListInfo;
import com.ixtafen.lib.event.info.CollectEventInfo;
import com.ixtafen.lib.event.utils.CheckListUtil;
import com.ixtafen.lib.sdk.IxtafenSdk;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.SoulSdk;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import data.JsonCodec;
import sdk.AdSdkHelper;
import util.KeyValueStore;
import com.soul.zhongjianshang.R;

/**
 * Robolectric runs the Android classes, the main looper and dialogs on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /** The SDK's statics outlive a test in one JVM: start each test as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        Host.freshProcess();
    }

    /**
     * ReflectionHelpers finds these fields by name at run time, so renaming one in EventTracker or
     * CheckListUtil makes this helper fail.
     */
    private static void forgetTrackerMemory() {
        // set(false) resets the AtomicBoolean object the tracker already holds instead of
        // replacing it. The collections below are likewise emptied in place.
        ReflectionHelpers.<AtomicBoolean>getStaticField(EventTracker.class, "appInitialized").set(false);
        ReflectionHelpers.setStaticField(EventTracker.class, "collectInfo", new CollectEventInfo());
        ReflectionHelpers.<AtomicBoolean>getStaticField(CheckListUtil.class, "initialized").set(false);
        ReflectionHelpers.<List<?>>getStaticField(CheckListUtil.class, "configs").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(CheckListUtil.class, "checkInfos").clear();
    }

    /** A new process of the app: memory is gone, the store stays; then the SDK starts as IxtafenSdk.init does. */
    private static void restart() {
        forgetTrackerMemory();
        Application app = RuntimeEnvironment.getApplication();
        // initBase reads versionName again on each restart, so a version changed on the package
        // info is seen from here on.
        AdSdkHelper.initBase(app);
        EventTracker.initAnalytics(app);
    }

    /** Starts AppActivity and runs the game's initABtest; debug as the console's switch leaves it. */
    private static Activity start(boolean debug) throws Exception {
        Activity activity = Host.launch().get();
        // Debug is set after the launch so that it overrides whatever the launch left. With true,
        // the tests expect events to be collected and checked against the list.
        IxtafenSdk.setDebug(debug);
        SoulSdk.initABtest();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs main-looper tasks due within 5 s of simulated time, such as posted dialog work and
        // listener callbacks.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /** Whether an event of this name with this parameter value reached YFDataAgent after the mark. */
    private static boolean sentToYf(int mark, String name, String key, Object value) {
        List<Pair<String, Map<String, Object>>> events = YFDataAgent.getEvents();
        // For example, with mark 3 and 7 logged events, only the last 4 are scanned.
        for (Pair<String, Map<String, Object>> e : events.subList(mark, events.size())) {
            // equals also compares the boxed type, so Boolean false never matches a string
            // "false".
            if (e.first.equals(name) && value.equals(e.second.get(key))) return true;
        }
        return false;
    }

    private static boolean sentToFirebase(int mark, String name, String key, String value) {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        for (Pair<String, Bundle> e : events.subList(mark, events.size())) {
            // Only string parameters can match, because getString gives null for a value of
            // another type.
            if (e.first.equals(name) && value.equals(e.second.getString(key))) return true;
        }
        return false;
    }

    private static int checkState(String title) {
        for (Object o : CheckListUtil.getCheckList()) {
            CheckStatus status = (CheckStatus) o;
            // Returns the raw state, and a title that is not in the list fails the test instead of
            // giving a default.
            if (status.getName().equals(title)) return status.getState();
        }
        throw new AssertionError("no check item " + title);
    }

    private static boolean collected(String name) {
        for (CollectEventInfo.EventInfo info : EventTracker.getCollectInfo().eventInfoList) {
            if (info.name.equals(name)) return true;
        }
        return false;
    }

    private static boolean check(String event, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // Arguments alternate key and value, so ("n", 3) gives {n=3}, and an odd count throws at
        // keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], keyValues[i + 1]);
        return CheckListUtil.checkEvent(event, params);
    }

    @Test
    public void sdkAdAndPolicyEventsReachAnalytics() throws Exception {
        // With debug off, events go to YFDataAgent and FirebaseAnalytics.
        Activity activity = start(false);
        int yf = YFDataAgent.getEvents().size();
        int fb = FirebaseAnalytics.getInstance(activity).getLoggedEvents().size();
        IxtafenAd.showInterstitial(activity);
        IxtafenSdk.showRateDialog((FragmentActivity) activity, false);
        SoulSdk.showPrivatePolicy();
        idle();
        // The newest dialog is the privacy one just shown, and clicking its agree button should
        // send privacy_confirm.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAgree).performClick();
        idle();

        assertTrue(sentToYf(yf, "ad_call", "ad_type", "interstitial"));
        // Booleans match only as Boolean, so this requires has_ad to be logged as false.
        assertTrue(sentToYf(yf, "ad_call", "has_ad", false));
        assertTrue(sentToYf(yf, "popup_window", "popup_id", "rate"));
        assertTrue(sentToYf(yf, "popup_window", "flags", "first_time"));
        assertTrue(sentToYf(yf, "button_click", "button_id", "privacy_confirm"));
        assertTrue(sentToFirebase(fb, "ad_call", "scene_id", "_default"));
        assertTrue(sentToFirebase(fb, "popup_window", "popup_id", "privacy"));
        assertEquals("Google Play", YFDataAgent.getUserProperties().get("latest_channel"));
    }

    @Test
    public void debugModeCollectsAndChecksAgainstCheckList() throws Exception {
        Activity activity = start(true);
        IxtafenAd.showInterstitial(activity);
        assertTrue(collected("ad_call"));
        assertEquals(2, checkState("广告调用"));   // seen, but video and splash not yet
        IxtafenAd.showVideo(activity, "v1", null);
        IxtafenAd.showSplash(activity, null, null);
        // Once interstitial, video and splash calls have all been seen, the item passes with state
        // 1.
        assertEquals(1, checkState("广告调用"));
        // The check list is saved under console_check_list, which is what lets it outlive restart.
        assertTrue(KeyValueStore.getString("console_check_list", "").contains("广告调用"));
    }

    @Test
    public void collectedEventsSurviveRestartOfSameVersionOnly() throws Exception {
        Activity activity = start(true);
        IxtafenAd.showInterstitial(activity);
        // Memory is cleared, but the store survives, so the collected ad_call and the
        // seen-but-failed state should come back.
        restart();
        assertTrue(collected("ad_call"));
        assertEquals(2, checkState("广告调用"));
        Application app = RuntimeEnvironment.getApplication();
        // Changing versionName on the shadow package info makes the next initBase read "other",
        // and events collected under the old version are then dropped.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "other";
        restart();
        assertFalse(collected("ad_call"));
        // The collect info is stamped with the new version.
        assertEquals("other", EventTracker.getCollectInfo().version);
    }

    @Test
    public void checkListRulesPassAndFailPerParameter() throws Exception {
        // Only the context and the key-value store are set up, with no activity or analytics, so
        // this test exercises CheckListUtil alone.
        AdSdkHelper.init(RuntimeEnvironment.getApplication());
        CheckListUtil.getCheckList();
        // Entries in the asset's form, for the rules the shipped list does not use.
        List<CheckListConfig> rules = JsonCodec.getGson().fromJson("["
                + "{eventName:'r_null', title:'r_null', parameter:{need:'#nonull#', any:'#null#'}},"
                + "{eventName:'r_int', title:'r_int', parameter:{n:'#int#'}},"
                + "{eventName:'Total_Ads_Revenue_01', title:'r_rev', parameter:{revenue:'#double#'}},"
                + "{eventName:'r_double', title:'r_double', parameter:{revenue:'#double#'}},"
                + "{eventName:'r_fixed', title:'r_fixed', parameter:{id:'x', need:'#nonull#'}}]",
                new TypeToken<List<CheckListConfig>>() {
                }.getType());
        // Each rule is seeded twice: its config goes into configs, and an empty CheckListInfo goes
        // under its title into checkInfos. These are the same collections that forgetTrackerMemory
        // clears.
        for (CheckListConfig rule : rules) {
            ReflectionHelpers.<List<CheckListConfig>>getStaticField(CheckListUtil.class, "configs").add(rule);
            ReflectionHelpers.<Map<String, CheckListInfo>>getStaticField(CheckListUtil.class, "checkInfos")
                    .put(rule.title, new CheckListInfo());
        }

        // #nonull# passes when need has a value, and #null# accepts the missing any.
        assertTrue(check("r_null", "need", "v"));
        assertFalse(check("r_null"));                 // a later #null# does not clear the failure
        assertTrue(check("r_int", "n", 3));
        // #int# accepts an Integer but not the Long 3L.
        assertFalse(check("r_int", "n", 3L));
        assertTrue(check("Total_Ads_Revenue_01", "revenue", 0.5));
        assertFalse(check("Total_Ads_Revenue_01", "revenue", 1.5));   // ad revenue stays below 1
        // Under another event name, the same #double# rule has no upper bound, so 1.5 passes while
        // 0.0 fails.
        assertTrue(check("r_double", "revenue", 1.5));
        assertFalse(check("r_double", "revenue", 0.0));
        assertTrue(check("r_fixed", "id", "y"));      // another fixed value: the entry does not apply
        // With the fixed id matching, the entry applies, and the missing need value fails it.
        assertFalse(check("r_fixed", "id", "x"));
    }
}
