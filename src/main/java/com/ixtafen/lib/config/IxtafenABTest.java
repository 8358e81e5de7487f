package com.ixtafen.lib.config;

import android.content.Context;

import com.ixtafen.lib.config.abtest.info.ABValueInfo;
import com.ixtafen.lib.log.IxtafenLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.AdSdkHelper;

/**
 * A/B tests read from the "ABTest" remote value:
 * <pre>
 * {"&lt;test name&gt;": {"desc": "...", "groups": [{"&lt;config key&gt;": "&lt;value&gt;", ...}, ...]}}
 * </pre>
 * Group i is called "A", "B", ... in order. A user joins a test only while the new-user check set
 * through AdSdkHelper.setNewUserCheck answers true (or when none is set); the group is then drawn
 * at random and kept in ConfigPrefs, so the user stays in it on later launches. For a user in a
 * test, the group's values answer getString for their keys; every other key goes to
 * ConfigResolver.
 */
public abstract class IxtafenABTest {

    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static volatile boolean configSuccess = false;
    private static final Map<String, ABValueInfo> tests = new LinkedHashMap<>();
    private static final Random random = new Random();

    public static void init(Context context, boolean isGP) {
        ConfigPrefs.init(context);
        initialized.set(true);
    }

    public static boolean isInit() {
        return initialized.get();
    }

    public static boolean isInitConfigSuccess() {
        return configSuccess;
    }

    /**
     * A null, empty or unreadable value leaves the tests as they are and reports no success, so
     * the next config read tries again.
     */
    public static synchronized void initConfig(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            Map<String, ABValueInfo> parsed = new LinkedHashMap<>();
            Iterator<String> names = root.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject test = root.getJSONObject(name);
                JSONArray groups = test.getJSONArray("groups");
                ABValueInfo info = new ABValueInfo();
                info.name = name;
                info.desc = test.optString("desc");
                info.position = decideGroup(name, groups.length());
                if (info.isValid()) {
                    JSONObject group = groups.getJSONObject(info.position);
                    Iterator<String> keys = group.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        info.parameterMap.put(key, group.getString(key));
                        ConfigManager.getDescriptionMap().put(key, "AB测试:" + name);
                    }
                }
                parsed.put(name, info);
            }
            tests.clear();
            tests.putAll(parsed);
            configSuccess = true;
        } catch (JSONException e) {
            IxtafenLog.e("ABTest config error: " + json, e);
        }
    }

    /**
     * The stored group, or a new random one for a new user (stored at once), or -1. A stored group
     * that the config no longer has counts as -1.
     */
    private static int decideGroup(String test, int groupCount) {
        String prefKey = "group_" + test;
        int group = ConfigPrefs.getInt(prefKey, -1);
        if (group < 0 && groupCount > 0 && isNewUser()) {
            group = random.nextInt(groupCount);
            ConfigPrefs.setInt(prefKey, group);
        }
        return group < groupCount ? group : -1;
    }

    private static boolean isNewUser() {
        AdSdkHelper.NewUserCheck check = AdSdkHelper.getNewUserCheck();
        return check == null || check.check();
    }

    /**
     * The value of key in the group of a test the user is in, else the remote value or def.
     */
    public static String getString(String key, String def) {
        synchronized (IxtafenABTest.class) {
            for (ABValueInfo info : tests.values()) {
                if (info.isValid() && info.parameterMap.containsKey(key)) {
                    return info.parameterMap.get(key);
                }
            }
        }
        return ConfigResolver.resolve(key, def);
    }

    public static synchronized boolean canTest(String test) {
        loadConfig();
        ABValueInfo info = tests.get(test);
        return info != null && info.isValid();
    }

    /**
     * The user's group of test ("A", "B", ...), or def when the user is not in it.
     */
    public static synchronized String getGroup(String test, String def) {
        loadConfig();
        ABValueInfo info = tests.get(test);
        return info != null && info.isValid() ? getTestString(info.position) : def;
    }

    /**
     * The tests come from the "ABTest" remote value, which ConfigManager loads on its first read.
     */
    private static void loadConfig() {
        if (isInit()) {
            ConfigManager.ensureAbTestConfig();
        }
    }

    public static String getTestString(int index) {
        return index < 0 ? "未参与" : String.valueOf((char) ('A' + index));
    }

    /**
     * Changes one value of the user's group in memory (the A/B test screen's edit).
     */
    public static synchronized void putTestValue(String test, String key, String value) {
        ABValueInfo info = tests.get(test);
        if (info != null) {
            info.parameterMap.put(key, value);
        }
    }

    public static synchronized Collection<ABValueInfo> getAllTest() {
        loadConfig();
        return new ArrayList<>(tests.values());
    }
}
