/*
 * Robolectric tests of A/B group assignment and config lookup during game start. launchGame stores
 * the script's old-user flag in Cocos local storage before running initABtest, which decides from
 * it whether the user joins the test and which group they get. A joined group is kept in the
 * "ab-test" SharedPreferences under GROUP_KEY, and it survives a simulated restart. Remote config
 * values are injected by writing to FirebaseRemoteConfig's defaults map by reflection, which the
 * getConfig and EventOLConfig tests then read.
 */
package com.ixtafen.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixtafen.lib.ad.info.EventOLConfig;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.SoulSdk;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import sdk.AdSdkHelper;

@RunWith(RobolectricTestRunner.class)
public class ABTestConfigTest {

    /**
     * The preference key that a joined user's group is expected to be stored under; an old user
     * must leave it absent.
     */
    private static final String GROUP_KEY = "group_" + SoulSdk._abtest;

    /** The SDK's statics outlive a test (and a launch) in one JVM: start as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        Host.freshProcess();
    }

    /** Starts AppActivity and runs the game's initABtest with the script's new-user flag. */
    private static void launchGame(String oldUserFlag) throws Exception {
        Host.launch();
        // Written after launch but before initABtest, which reads it: "18" makes a new user and
        // "0" an old one in these tests.
        Cocos2dxLocalStorage.setItem("ABTEST_IS_OLD_USER", oldUserFlag);
        SoulSdk.initABtest();
        ShadowLooper.idleMainLooper();
    }

    private static SharedPreferences abPrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ab-test", 0);
    }

    private static void remoteValue(String key, String value) {
        ReflectionHelpers.<Map<String, String>>getField(FirebaseRemoteConfig.getInstance(), "defaults").put(key, value);
    }

    @Test
    public void newUserJoinsAndKeepsGroupWhenLaterLaunchedAsOldUser() throws Exception {
        launchGame("18");
        assertEquals(1, SoulSdk.getABtestIsJoin());
        String group = SoulSdk.getABtest();
        assertTrue(List.of("A", "B").contains(group));
        assertEquals(group, ConfigManager.getConfig("adcompare", "none"));
        // The group may reach the preferences after initABtest returns, so this polls for it up to
        // 200 × 10 ms, about 2 s. It does not fail on timeout; the relaunch assertions below do.
        for (int i = 0; i < 200 && !abPrefs().contains(GROUP_KEY); i++) {
            Thread.sleep(10);
        }
        // Clears the statics but keeps stored preferences, so the second launch as an old user
        // finds the stored group: still joined, same group.
        freshProcess();
        launchGame("0");
        assertEquals(1, SoulSdk.getABtestIsJoin());
        assertEquals(group, SoulSdk.getABtest());
    }

    @Test
    public void oldUserDoesNotJoinNewTest() throws Exception {
        launchGame("0");
        assertEquals(0, SoulSdk.getABtestIsJoin());
        // An old user is not joined, gets group "A" from getABtest, and adcompare falls through to
        // the caller's default.
        assertEquals("A", SoulSdk.getABtest());
        assertEquals("none", ConfigManager.getConfig("adcompare", "none"));
        assertFalse(abPrefs().contains(GROUP_KEY));
    }

    @Test
    public void getConfigFallsBackOnlyWhereConfiguredPlatformAllows() throws Exception {
        launchGame("0");
        assertEquals("2", ConfigManager.getConfig("ew_policy_disagree_state", "def"));
        // A key that no source holds yields the caller's default.
        assertEquals("def", ConfigManager.getConfig("no_such_key", "def"));
        // a selected platform that is missing: Umeng answers the default, Huawei falls back to the scan
        AdSdkHelper.getLocalConfig().setConfigMode("umeng");
        assertEquals("def", ConfigManager.getConfig("ew_policy_disagree_state", "def"));
        AdSdkHelper.getLocalConfig().setConfigMode("huawei");
        assertEquals("2", ConfigManager.getConfig("ew_policy_disagree_state", "def"));
        // no platform configured: the scan answers too
        AdSdkHelper.getLocalConfig().setConfigMode(null);
        assertEquals("2", ConfigManager.getConfig("ew_policy_disagree_state", "def"));
    }

    @Test
    public void eventOLConfigReadsIxtafenEventConfigAndRetriesUntilReadable() throws Exception {
        launchGame("0");
        remoteValue("IxtafenEventConfig", "not json");
        // Unparseable JSON leaves every flag at its default of true, and the config stays unread,
        // so a later get() tries again.
        EventOLConfig config = new EventOLConfig().get();
        assertTrue(config.onAdCallVideo);
        remoteValue("IxtafenEventConfig", "{\"onAdCallVideo\":false,\"onAdLoad\":true}");
        // Now readable: named keys take their values, and onAdCallInterstitial, which is absent,
        // stays true.
        config.get();
        assertFalse(config.onAdCallVideo);
        assertTrue(config.onAdLoad);
        assertTrue(config.onAdCallInterstitial);
        remoteValue("IxtafenEventConfig", "{\"onAdCallVideo\":true}");
        // After one successful read, get() does not read again, so the new value true is ignored.
        assertFalse(config.get().onAdCallVideo);
    }
}
