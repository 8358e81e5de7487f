/*
 * Routes app analytics events to Firebase event logging, Umeng and Adjust, each gated by feature
 * switches and by the config's canInitEvent flag. initAnalytics runs once at application start: it
 * sets up the helper, restores the debug event record and does basic Umeng setup, and in debug
 * mode it registers console services, plugins, a log switch, a launcher callback and a check list.
 * initEvents runs once with an activity to fully start Firebase events, Umeng and Adjust, and the
 * resume and pause hooks forward lifecycle calls to Umeng and Adjust. Map, ad and pay events pass
 * through mergeAndSend, which adds persistent params before sendEvent logs and forwards them, and
 * in debug mode sendEvent also records them in the shared collectInfo persisted to the key-value
 * store. Bundle events from logBundleEvent instead go to AnalyticsSdk on a background thread.
 */
package app.event;

import app.analytics.AdjustSdk;
import app.analytics.AnalyticsSdk;
import app.analytics.FirebaseEvents;
import app.analytics.UmengSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.LauncherCallback;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.event.info.AdEventInfo;
import com.ixtafen.lib.event.info.CollectEventInfo;
import com.ixtafen.lib.event.info.PayEventInfo;
import com.ixtafen.lib.event.utils.CheckListUtil;
import com.ixtafen.lib.event.utils.EventCheckLoader;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.AdSdkHelper;
import libcheck.SdkSwitches;
import util.BackgroundExecutor;
import util.ClassChecker;
import data.JsonCodec;
import util.KeyValueStore;
import event.EventParams;

public abstract class EventTracker {

    /**
     * Params added to each event that passes through mergeAndSend unless the event already sets
     * that key. Access goes through this map's own monitor.
     */
    private static final Map persistentParams = new HashMap();
    /**
     * Debug-mode record of sent events. At startup it is replaced by the stored copy when that
     * copy's version matches the app version, and it is rewritten to the store after each recorded
     * event.
     */
    private static CollectEventInfo collectInfo = new CollectEventInfo();

    /**
     * Separate one-shot flags let initAnalytics and initEvents each run their body at most once,
     * even across threads; getAndSet lets only the first caller through.
     */
    private static final AtomicBoolean appInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean eventsInitialized = new AtomicBoolean(false);

    public static void initAnalytics(final Application application) {
        // The flag is set before any work, so a call that throws partway is not retried by later
        // calls.
        if (!appInitialized.getAndSet(true)) {
            // This must run first because every later step reads its config, debug mode or app
            // info.
            AdSdkHelper.init(application);
            // This runs before any event can be recorded, so a matching stored record is restored
            // before new events are added to it.
            loadCollectInfo();
            // This is only the basic Umeng setup; initEvents later calls the full init with the
            // push secret.
            if (AdSdkHelper.getConfig().canInitEvent()) {
                initUmengBasic(application);
            }
            if (SdkSwitches.isFirebaseEnabled()) {
                AnalyticsSdk.setUuid(application, "ixtafen_sdk_uuid", AdSdkHelper.getAppInfo().getUuid());
            }

            // Console services, plugins and switches are registered only in debug mode.
            if (AdSdkHelper.isDebugMode()) {
                IxtafenConsole.registerService("event", new EventServiceStatus());
                IxtafenConsole.registerService("analysis", new AnalysisServiceStatus());

                // The event UI activities are looked up by name, so each plugin is registered only
                // when its class is found.
                Class<?> eventCls = ClassChecker.findClass("com.ixtafen.lib.ui.event.IIxtafenEventActivity");
                if (eventCls != null) {
                    IxtafenConsole.registerPlugin("埋点统计", EventPluginResources.pluginIcon, eventCls);
                }
                Class<?> eventCheckCls = ClassChecker.findClass("com.ixtafen.lib.ui.event.IIxtafenEventCheckedActivity");
                if (eventCheckCls != null) {
                    IxtafenConsole.registerPlugin("埋点检查", EventPluginResources.pluginIcon, eventCheckCls);
                }

                // The switch reads the persisted logcat flag. onChange toggles event logging at
                // once and saves the config, so the choice survives a restart.
                IxtafenConsole.registerSwitch("埋点日志", new SwitchCallback() {
                    @Override
                    public boolean onGet() {
                        return AdSdkHelper.getConfig().getLogCatConfig().isLogEnabled();
                    }

                    @Override
                    public void onChange(boolean isOpen) {
                        IxtafenLog.setEventLog(isOpen);
                        SdkLocalConfig config = AdSdkHelper.getConfig();
                        config.getLogCatConfig().setLogEnabled(isOpen);
                        config.saveToAdmin();
                    }
                });

                IxtafenConsole.registerLauncherCallback(new EventLauncherCallback());
                IxtafenConsole.registerCheckList(new EventCheckImp());
            }

        }
    }

    private static class EventCheckImp implements CheckImp {

        @Override
        public List onGetStatus() {
            return CheckListUtil.getCheckList();
        }
    }

    /**
     * When the console launcher is created, event check definitions are loaded using that
     * activity.
     */
    private static class EventLauncherCallback implements LauncherCallback {

        @Override
        public void onCreate(Activity activity) {
            EventCheckLoader.loadEventChecks(activity);
        }
    }

    /**
     * Content lists the enabled services. State is 2 with a tip when none are enabled, 1 when all
     * three are, and 4 with a tip otherwise, except that in China two services also give 1. For
     * example, Umeng plus Firebase gives 1 in China and 4 elsewhere.
     */
    private static class AnalysisServiceStatus implements ServiceImp {
        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus server = new ServiceStatus();
            server.setName("分析服务");
            StringBuilder content = new StringBuilder();
            int num = 0;
            if (SdkSwitches.isUmengEnabled()) {
                content.append("友盟").append(" | ");
                num++;
            }
            if (SdkSwitches.isFirebaseEnabled()) {
                content.append("Firebase").append(" | ");
                num++;
            }
            if (SdkSwitches.isAdjustEnabled()) {
                content.append("Adjust").append(" | ");
                num++;
            }

            // A length above 2 happens only when at least one service was appended. Cutting two
            // characters turns "Firebase | " into "Firebase ".
            if (content.length() > 2) {
                server.setContent(content.substring(0, content.length() - 2));
            } else {
                server.setContent("未接入分析组件");
            }
            if (num == 0) {
                server.setState(2);
                server.setTip("不能不接入分析组件");
            } else if (num == 3) {
                server.setState(1);
            } else if (AdSdkHelper.getConfig().isInChina()) {
                if (num == 2) {
                    server.setState(1);
                } else {
                    server.setState(4);
                    server.setTip("分析组件不全，请根据实际情况判断");
                }
            } else {
                server.setState(4);
                server.setTip("分析组件不全，请根据实际情况判断");
            }
            return server;
        }
    }

    /**
     * State is 1 when auto events are on and the event library is enabled, 2 with a tip when auto
     * events are on without it, and 0 when auto events are off.
     */
    private static class EventServiceStatus implements ServiceImp {

        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus server = new ServiceStatus();
            server.setName("深度埋点");
            SdkLocalConfig config = AdSdkHelper.getConfig();
            String type = config.isAutoEvent()?"(自动)":"(非自动)";
            server.setContent((SdkSwitches.isEventEnabled() ? "海鸥埋点" : "无") + type);
            if (config.isAutoEvent()) {
                if (SdkSwitches.isEventEnabled()) {
                    server.setState(1);
                } else {
                    server.setTip("没有导入海鸥埋点库");
                    server.setState(2);
                }
            } else {
                server.setState(0);
            }
            return server;
        }
    }

    /**
     * A null or empty key logs an SDK error and skips Umeng setup.
     */
    private static void initUmengBasic(Context context) {
        if (SdkSwitches.isUmengEnabled()) {
            String key = AdSdkHelper.getConfig().getUmengKey();
            if(key == null || key.isEmpty()) {
                IxtafenLog.logSdkError("Umeng初始化失败:umengKey不能为空");
                return;
            }
            UmengSdk.initBasic(context, AdSdkHelper.getConfig().getUmengKey(), AdSdkHelper.getConfig().getChannel());
        }
    }

    public static void initEvents(final Activity activity) {
        // getAndSet runs before the config check, so a first call made while canInitEvent is false
        // still uses up the flag and later calls do nothing.
        if (!eventsInitialized.getAndSet(true) && AdSdkHelper.getConfig().canInitEvent()) {
            if (SdkSwitches.isEventEnabled()) {
                FirebaseEvents.initFirebase(activity, AdSdkHelper.isDebugMode());
            }
            // Umeng and Adjust each check their own switch and key, so either can be skipped on
            // its own.
            initUmeng(activity);
            initAdjust(activity);
        }
    }

    public static void onActivityStarted(Activity activity) {

    }

    public static void onActivityStopped(Activity activity) {

    }

    /**
     * Nothing is forwarded unless canInitEvent holds. On resume Adjust runs before Umeng, and on
     * pause the order is reversed.
     */
    public static void onActivityResumed(Activity activity) {
        if (!AdSdkHelper.getConfig().canInitEvent()) return;
        if (SdkSwitches.isAdjustEnabled()) {
            AdjustSdk.onResume();
        }
        if (SdkSwitches.isUmengEnabled()) {
            UmengSdk.onResume(activity);
        }
    }

    public static void onActivityPaused(Activity activity) {
        if (!AdSdkHelper.getConfig().canInitEvent()) return;
        if (SdkSwitches.isUmengEnabled()) {
            UmengSdk.onPause(activity);
        }
        if (SdkSwitches.isAdjustEnabled()) {
            AdjustSdk.onPause();
        }
    }

    private static void initAdjust(Context context) {
        if (SdkSwitches.isAdjustEnabled()) {
            // Debug log and sandbox are enabled before the key check, so they are applied even
            // when init then stops for a missing key.
            if (SdkSwitches.isAdjustLogEnabled()) {
                AdjustSdk.enableDebugLog();
            }
            if (SdkSwitches.isAdjustSandboxEnabled()) {
                AdjustSdk.enableSandbox();
            }
            String key = AdSdkHelper.getConfig().getAdjustKey();
            if(key == null || key.isEmpty()) {
                IxtafenLog.logSdkError("Adjust初始化失败:adjustKey不能为空");
                return;
            }
            // The third argument comes from config.isDebug(), which is a different call from
            // AdSdkHelper.isDebugMode().
            AdjustSdk.init(context, key, AdSdkHelper.getConfig().isDebug());
        }
    }

    private static void initUmeng(Context context) {
        if (SdkSwitches.isUmengEnabled()) {
            String key = AdSdkHelper.getConfig().getUmengKey();
            if(key == null || key.isEmpty()) {
                IxtafenLog.logSdkError("Umeng初始化失败:umengKey不能为空");
                return;
            }
            UmengSdk.init(context, AdSdkHelper.getConfig().getUmengKey(), AdSdkHelper.getConfig().getChannel(),
                    AdSdkHelper.getConfig().getUmengPushSecret()
                    );
        }
    }

    /**
     * Debug mode only. The whole record is serialized and stored after each added event, so the
     * stored copy grows cumulatively. A failed check only logs an error.
     */
    private static synchronized void saveCollectEvent(String name, Map params) {
        if (AdSdkHelper.isDebugMode()) {
            collectInfo.addEvent(name, params);
            String json = JsonCodec.getGson().toJson(collectInfo);
            KeyValueStore.putString("ixtafen_event_collect", json);
            if (!CheckListUtil.checkEvent(name, params)) {
                IxtafenLog.e("【埋点】该埋点存在错误，请检查【" + name + "】");
            }
        }
    }

    /**
     * A stored record is adopted only if it parses and its version equals the app version. The
     * version is then stamped and written back, so a record from another version is replaced by
     * the current one.
     */
    private static synchronized void loadCollectInfo() {
        if (AdSdkHelper.isDebugMode()) {
            String eventStr = KeyValueStore.getString("ixtafen_event_collect", null);
            if (eventStr != null && !eventStr.isEmpty()) {
                CollectEventInfo collectInfo = JsonCodec.getGson().fromJson(eventStr, CollectEventInfo.class);
                if (collectInfo != null && AdSdkHelper.getAppInfo().getVersion().equals(collectInfo.version)) {
                    EventTracker.collectInfo = collectInfo;
                }
            }
            collectInfo.version = AdSdkHelper.getAppInfo().getVersion();
            final String eventJson = JsonCodec.getGson().toJson(collectInfo);
            KeyValueStore.putString("ixtafen_event_collect", eventJson);
        }
    }

    /**
     * Null params become an empty map, so later steps can copy and merge without null checks.
     */
    public static synchronized void logEvent(String name, Map params) {
        if(params == null) {
            mergeAndSend(name, new HashMap(), true);
        } else {
            mergeAndSend(name, params, true);
        }
    }

    /**
     * The class is abstract, so an empty anonymous subclass serves as the single instance for
     * callers that need an object.
     */
    private static final EventTracker instance = new EventTracker() {};

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * Instance form used by the policy dialogs; same as logEvent(name, params).
     */
    public void logEvent(Context context, String name, Map<String, String> params) {
        logEvent(name, params);
    }

    /**
     * params must be non-null, because getValues is called on it.
     */
    public static void track(String name, EventParams params) {
        logEvent(name, params.getValues());
    }

    /**
     * The event is converted to a Bundle and then to a map, so null values are dropped before
     * merging.
     */
    public static synchronized void logAdEvent(AdEventInfo adEvent) {
        Bundle data = adEvent.toBundle();
        logBundle(adEvent.eventName, data, true);
    }

    private static synchronized void logBundle(String name, Bundle data, boolean needSync) {
        mergeAndSend(name, bundleToMap(data), needSync);
    }

    public static synchronized void logPayEvent(PayEventInfo payEvent) {
        Bundle data = payEvent.toBundle();
        logBundle(payEvent.eventName, data, true);
    }

    /**
     * The synchronized lock covers only scheduling; reportEvent runs later on the executor,
     * without persistent params and outside sendEvent's path.
     */
    public static synchronized void logBundleEvent(Context context, final String name, final Bundle data) {
        runInBackground(() -> reportEvent(name, data, context));
    }


    private static void reportEvent(String name, Bundle data, Context context) {
        if (SdkSwitches.isFirebaseEnabled()) {
            // The name only picks the log tag; every event is sent to AnalyticsSdk the same way.
            if ("Total_Ads_Revenue_01".equals(name)
                    || "purchase".equals(name)
                    || "Total_Ads_Revenue_02".equals(name)) {
                IxtafenLog.logEvent("太极", name, data);
            } else if("ad_impression".equals(name)){
                IxtafenLog.logEvent("ARO", name, data);
            } else {
                IxtafenLog.logEvent("Firebase", name, data);
            }
            AnalyticsSdk.logEvent(context, name, data);
            // Events are recorded only when Firebase is enabled and debug mode is on.
            if (AdSdkHelper.isDebugMode()) {
                saveCollectEvent(name, bundleToMap(data));
            }
        }
    }

    /**
     * 设置用户属性
     */
    public static void setUserProperty(String key, Object value) {
        // Null values are skipped. Otherwise the pair is wrapped in a one-entry map and sent only
        // when the event switch is on.
        if (value == null) {
            return;
        }
        if (SdkSwitches.isEventEnabled()) {
            Map property = new HashMap();
            property.put(key, value);
            FirebaseEvents.setUserProperties(property);
            IxtafenLog.i("【设置用户属性】key=" + key + ",value=" + value);
        }
    }

    /**
     * 设置用户属性（只设置一次）
     */
    public static void setUserPropertyOnce(String key, Object value) {
        if (value == null) {
            return;
        }
        // The calls are the same as in setUserProperty; only the log text differs.
        if (SdkSwitches.isEventEnabled()) {
            Map property = new HashMap();
            property.put(key, value);
            FirebaseEvents.setUserProperties(property);
            IxtafenLog.i("【设置用户属性-once】key=" + key + ",value=" + value);
        }
    }

    private static void runInBackground(Runnable runnable) {
        BackgroundExecutor.execute(runnable);
    }

    /**
     * Only non-null values are copied, and a null bundle gives an empty map. For example, {a=1,
     * b=null} becomes {a=1}.
     */
    private static Map bundleToMap(Bundle data) {
        Map params = new HashMap();
        if (data != null) {
            for (String key : data.keySet()) {
                Object value = data.get(key);
                if (value != null) {
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    // Adds the persistent params that the event does not set itself.
    private static synchronized void mergeAndSend(String name, Map params, boolean needSync) {
        // Merging into a copy leaves the caller's map untouched. For example, params {level=3}
        // with persistent {level=1, uid=x} give {level=3, uid=x}.
        Map map = new HashMap(params);
        synchronized (persistentParams) {
            for (String key : (Set<String>) persistentParams.keySet()) {
                Object value = persistentParams.get(key);
                if (value != null && !map.containsKey(key)) {
                    map.put(key, value);
                }
            }
        }
        dispatchEvent(name, map);
    }

    private static synchronized void dispatchEvent(String eventName, Map params) {
        sendEvent(eventName, params);
    }

    /**
     * When the event switch is off, nothing is logged, sent or recorded.
     */
    private static synchronized void sendEvent(String eventName, Map params) {
        if (SdkSwitches.isEventEnabled()) {
            IxtafenLog.logEvent("YF", eventName, params);
            FirebaseEvents.logEvent(eventName, params);
            saveCollectEvent(eventName, params);
        }
    }

    /**
     * This returns the live shared object, not a copy, and the reference can change once
     * loadCollectInfo adopts a stored record.
     */
    public static CollectEventInfo getCollectInfo() {
        return collectInfo;
    }

}
