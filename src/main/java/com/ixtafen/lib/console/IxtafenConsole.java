/*
 * Keeps five static registries that SDK modules fill and the console screen reads. Every access
 * locks on the class, and each getter returns a fresh copy, so the console can iterate while
 * modules keep registering. Services are split by key: getAllSystemService keeps the keys listed
 * in SYSTEM_SERVICES, and getAllCustomService returns all other services as a list without keys.
 * onLaunch copies the launcher callbacks under the lock and runs them outside it.
 */
package com.ixtafen.lib.console;

import android.app.Activity;

import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.SwitchInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry the SDK modules register their console services, plugins, switches, launcher
 * callbacks and check lists into; the console screen reads it.
 */
public abstract class IxtafenConsole {

    /**
     * Service keys that have their own row in the console; any other key is a custom service.
     */
    private static final List<String> SYSTEM_SERVICES = Arrays.asList("analysis", "ad", "config", "event", "billing");

    /**
     * Linked maps keep registration order for the console. Registering an existing key replaces
     * its value but keeps its original position.
     */
    private static final Map<String, ServiceImp> services = new LinkedHashMap<>();
    private static final Map<String, PluginInfo> plugins = new LinkedHashMap<>();
    /**
     * Unlike the maps, these lists keep duplicates, so adding the same switch or callback twice
     * shows or runs it twice.
     */
    private static final List<SwitchInfo> switches = new ArrayList<>();
    private static final List<LauncherCallback> launcherCallbacks = new ArrayList<>();
    private static final List<CheckImp> checkLists = new ArrayList<>();

    public static synchronized void registerService(String key, ServiceImp service) {
        services.put(key, service);
    }

    public static synchronized void registerPlugin(String name, int iconRes, Class<?> activity) {
        plugins.put(name, new PluginInfo(name, iconRes, activity));
    }

    public static synchronized void registerSwitch(String name, SwitchCallback callback) {
        switches.add(new SwitchInfo(name, callback));
    }

    public static synchronized void registerLauncherCallback(LauncherCallback callback) {
        launcherCallbacks.add(callback);
    }

    public static synchronized void registerCheckList(CheckImp check) {
        checkLists.add(check);
    }

    /**
     * Filters by key. For example, the keys "ad", "myLog" and "config" give {ad, config} here and
     * [myLog's service] from getAllCustomService.
     */
    public static synchronized Map<String, ServiceImp> getAllSystemService() {
        Map<String, ServiceImp> result = new LinkedHashMap<>();
        for (Map.Entry<String, ServiceImp> entry : services.entrySet()) {
            if (SYSTEM_SERVICES.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    public static synchronized List<ServiceImp> getAllCustomService() {
        List<ServiceImp> result = new ArrayList<>();
        for (Map.Entry<String, ServiceImp> entry : services.entrySet()) {
            if (!SYSTEM_SERVICES.contains(entry.getKey())) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    public static synchronized Map<String, PluginInfo> getAllPlugin() {
        return new LinkedHashMap<>(plugins);
    }

    public static synchronized List<SwitchInfo> getAllSwitch() {
        return new ArrayList<>(switches);
    }

    public static synchronized List<CheckImp> getAllCheckList() {
        return new ArrayList<>(checkLists);
    }

    /**
     * Runs the launcher callbacks; the console calls this when it opens.
     */
    public static void onLaunch(Activity activity) {
        // The loop runs over a copy outside the lock, so other threads can register while
        // callbacks run. A callback added during this pass first runs on the next onLaunch.
        List<LauncherCallback> callbacks;
        synchronized (IxtafenConsole.class) {
            callbacks = new ArrayList<>(launcherCallbacks);
        }
        for (LauncherCallback callback : callbacks) {
            callback.onCreate(activity);
        }
    }
}
