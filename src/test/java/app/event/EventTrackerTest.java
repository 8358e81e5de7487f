package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.gson.reflect.TypeToken;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixtafen.lib.ad.IxtafenAd;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.event.info.CheckListConfig;
import com.ixtafen.lib.event.info.CheckListInfo;
import com.ixtafen.lib.event.info.CollectEventInfo;
import com.ixtafen.lib.event.utils.CheckListUtil;
import com.ixtafen.lib.sdk.IxtafenSdk;

import androidx.fragment.app.FragmentActivity;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.SoulSdk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import data.JsonCodec;
import sdk.AdSdkHelper;
import util.KeyValueStore;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private static void idle() {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    /** Starts the app as the game does; debug as the console's switch leaves it. */
    private static Activity start(boolean debug) throws Exception {
        Activity activity = Host.launch().get();
        IxtafenSdk.setDebug(debug);
        SoulSdk.initABtest();
        idle();
        return activity;
    }

    /** Whether an event of this name with this parameter value reached YFDataAgent after the mark. */
    private static boolean sentToYf(int mark, String name, String key, Object value) {
        List<Pair<String, Map<String, Object>>> events = YFDataAgent.getEvents();
        for (Pair<String, Map<String, Object>> e : events.subList(mark, events.size())) {
            if (e.first.equals(name) && value.equals(e.second.get(key))) return true;
        }
        return false;
    }

    private static boolean sentToFirebase(int mark, String name, String key, String value) {
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents();
        for (Pair<String, Bundle> e : events.subList(mark, events.size())) {
            if (e.first.equals(name) && value.equals(e.second.getString(key))) return true;
        }
        return false;
    }

    private static int checkState(String title) {
        for (Object o : CheckListUtil.getCheckList()) {
            CheckStatus status = (CheckStatus) o;
            if (status.getName().equals(title)) return status.getState();
        }
        throw new AssertionError("no check item " + title);
    }

    private static Object staticField(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** What a new process holds: the tracker's and check list's memory is gone, the store stays. */
    private static void restart() throws Exception {
        ((AtomicBoolean) staticField(EventTracker.class, "appInitialized")).set(false);
        Field collect = EventTracker.class.getDeclaredField("collectInfo");
        collect.setAccessible(true);
        collect.set(null, new CollectEventInfo());
        ((AtomicBoolean) staticField(CheckListUtil.class, "initialized")).set(false);
        ((List<?>) staticField(CheckListUtil.class, "configs")).clear();
        ((Map<?, ?>) staticField(CheckListUtil.class, "checkInfos")).clear();
        Application app = RuntimeEnvironment.getApplication();
        AdSdkHelper.initBase(app);   // as IxtafenSdk.init does, then the tracker
        EventTracker.initAnalytics(app);
    }

    /** A new install: nothing stored by an earlier run of the SDK. */
    private static void freshInstall() throws Exception {
        KeyValueStore.putString("ixtafen_event_collect", null);
        KeyValueStore.putString("console_check_list", null);
        restart();
    }

    private static boolean collected(String name) {
        for (CollectEventInfo.EventInfo info : EventTracker.getCollectInfo().eventInfoList) {
            if (info.name.equals(name)) return true;
        }
        return false;
    }

    @Test
    public void sdkAdAndPolicyEventsReachAnalytics() throws Exception {
        Activity activity = start(false);
        int yf = YFDataAgent.getEvents().size();
        int fb = FirebaseAnalytics.getInstance(activity).getLoggedEvents().size();
        IxtafenAd.showInterstitial(activity);
        IxtafenSdk.showRateDialog((FragmentActivity) activity, false);
        SoulSdk.showPrivatePolicy();
        idle();
        ShadowDialog.getLatestDialog().findViewById(res.Ids.btnAgree).performClick();
        idle();

        assertTrue(sentToYf(yf, "ad_call", "ad_type", "interstitial"));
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
        freshInstall();
        IxtafenAd.showInterstitial(activity);
        assertTrue(collected("ad_call"));
        assertEquals(2, checkState("广告调用"));   // seen, but video and splash not yet
        IxtafenAd.showVideo(activity, "v1", null);
        IxtafenAd.showSplash(activity, null, null);
        assertEquals(1, checkState("广告调用"));
        assertTrue(KeyValueStore.getString("console_check_list", "").contains("广告调用"));
    }

    @Test
    public void collectedEventsSurviveRestartOfSameVersionOnly() throws Exception {
        Activity activity = start(true);
        freshInstall();
        IxtafenAd.showInterstitial(activity);
        restart();
        assertTrue(collected("ad_call"));
        assertEquals(2, checkState("广告调用"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "other";
        restart();
        assertFalse(collected("ad_call"));
        assertEquals("other", EventTracker.getCollectInfo().version);
    }

    private static boolean check(String event, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) params.put((String) keyValues[i], keyValues[i + 1]);
        return CheckListUtil.checkEvent(event, params);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkListRulesPassAndFailPerParameter() throws Exception {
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
        Map<String, CheckListInfo> infos = (Map<String, CheckListInfo>) staticField(CheckListUtil.class, "checkInfos");
        for (CheckListConfig rule : rules) {
            ((List<CheckListConfig>) staticField(CheckListUtil.class, "configs")).add(rule);
            infos.put(rule.title, new CheckListInfo());
        }

        assertTrue(check("r_null", "need", "v"));
        assertFalse(check("r_null"));                 // a later #null# does not clear the failure
        assertTrue(check("r_int", "n", 3));
        assertFalse(check("r_int", "n", 3L));
        assertTrue(check("Total_Ads_Revenue_01", "revenue", 0.5));
        assertFalse(check("Total_Ads_Revenue_01", "revenue", 1.5));   // ad revenue stays below 1
        assertTrue(check("r_double", "revenue", 1.5));
        assertFalse(check("r_double", "revenue", 0.0));
        assertTrue(check("r_fixed", "id", "y"));      // another fixed value: the entry does not apply
        assertFalse(check("r_fixed", "id", "x"));
    }
}
