/*
 * Routes config reads for the SDK: getConfig sends each key through IxtafenABTest once that is
 * initialised, or else straight to ConfigResolver, then logs the result under a label for the
 * active platform. init is guarded to run only once. It starts whichever remote-config SDKs the
 * switches report, all sharing defaultListener, then initialises IxtafenABTest. In debug builds
 * only, it also registers a status service, two console plugins and a log switch. The static maps
 * and the remote logger are shared state exposed through getters.
 */
package com.ixtafen.lib.config;

import android.content.Context;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import configlog.RemoteLogger;
import util.ClassChecker;
import remoteconfig.FirebaseConfig;
import remoteconfig.HuaweiConfig;
import remoteconfig.UmengConfig;
import libcheck.SdkSwitches;
import sdk.AdSdkHelper;

public abstract class ConfigManager {
    public static RemoteLogger getRemoteLogger() {
        return remoteLogger;
    }

    /**
     * Returns the shared map itself, so changes made by one caller are seen by every other caller.
     */
    public static Map getConfigCache() {
        return configCache;
    }

    /**
     * Descriptions of config keys that have no built-in display name (IxtafenABTest adds the keys
     * its tests set).
     */
    public static Map<String, String> getDescriptionMap() {
        return descriptionMap;
    }

    /**
     * Maps AdSdkHelper's platform key to a log label; Objects.equals lets a null key fall through
     * to the final fallback label, as any unlisted key does.
     */
    private static String getPlatformName() {
        String name;
        String platform = AdSdkHelper.getConfigPlatform();
        if (Objects.equals(platform, "foreach")) {
            name = "\u81ea\u52a8\u904d\u5386";
        } else if (Objects.equals(platform, "firebase")) {
            name = "Firebase";
        } else if (Objects.equals(platform, "umeng")) {
            name = "\u53cb\u76df";
        } else if (Objects.equals(platform, "huawei")) {
            name = "\u534e\u4e3a";
        } else if (Objects.equals(platform, "qixun")) {
            name = "\u5947\u8baf";
        } else {
            name = "\u672a\u77e5";
        }
        
        return name;
    }

    public static String getConfig(String key, String defaultValue) {
        return getConfigValue(key, defaultValue);
    }

    /**
     * Once IxtafenABTest is initialised it answers every key, with localValue as the fallback.
     * Before that, the key goes straight to ConfigResolver.
     */
    private static String getConfigValue(String key, String localValue) {

        String value;
        if (IxtafenABTest.isInit()) {
            // The ABTest payload is loaded on the first read after init. It is tried again on
            // every read until IxtafenABTest reports success.
            ensureAbTestConfig();
            value = IxtafenABTest.getString(key, localValue);
        } else {
            value = ConfigResolver.resolve(key, localValue);
        }


        // The console password is never logged in clear: a non-null value is replaced by a fixed
        // mask in both the log line and the remote record, and null stays null. The caller still
        // gets the real value.
        if (!key.equals("IxtafenConsolePassword")) {
            IxtafenLog.logConfig(getPlatformName(), key + "=====>" + value);
            logConfig(key, localValue, value);
        } else {
            String hidden = value == null ? null : "***********";
            IxtafenLog.logConfig(getPlatformName(), key + "=====>" + hidden);
            logConfig(key, localValue, hidden);
        }

        return value;
    }

    public static void init(
            Context context,
            boolean isGP
    ) {
        // getAndSet(true) lets only the first call proceed and makes later or concurrent calls
        // return at once, so a second call with a different isGP is ignored.
        if (initialized.getAndSet(true)) {
            return;
        }

        AdSdkHelper.init(context);
        SdkLocalConfig localconfig = AdSdkHelper.getLocalConfig();
        // UmengConfig starts only when the local config allows it and its switch is on;
        // FirebaseConfig and HuaweiConfig need only their switch, and all three report to the same
        // defaultListener.
        if (localconfig.canInitConfig() && SdkSwitches.hasUmeng()) {
            UmengConfig.init(defaultListener);
        }

        if (SdkSwitches.hasFirebase()) {
            FirebaseConfig.init(AdSdkHelper.isDebug(), defaultListener);
        }

        if (SdkSwitches.hasHuawei()) {
            HuaweiConfig.init(AdSdkHelper.isDebug(), defaultListener);
        }

        // From here on, getConfigValue routes every read through IxtafenABTest instead of
        // ConfigResolver.
        IxtafenABTest.init(context, isGP);
        boolean isLocalDebug = AdSdkHelper.isDebug();
        // Console features are registered only in debug builds; findClass returning null, when a
        // UI class is absent, just skips that plugin.
        if (isLocalDebug) {
            IxtafenConsole.registerService("config", new ConfigStatusService());

            // 注册在线配置界面
            Class<?> configurationActivity = ClassChecker.findClass("com.ixtafen.lib.ui.config.IIxtafenConfigActivity");
            if (configurationActivity != null) {
                IxtafenConsole.registerPlugin("在线配置", PluginResources.pluginIconRes, configurationActivity);
            }

            // 注册A/B实验界面
            Class<?> abTestActivity = ClassChecker.findClass("com.ixtafen.lib.ui.config.IABTestActivity");
            if (abTestActivity != null) {
                IxtafenConsole.registerPlugin("ABTest", 0, abTestActivity);
            }

            // Changing the switch updates the live log flag and the local config, then saves it.
            // onGet reads the local config, not IxtafenLog.
            IxtafenConsole.registerSwitch("在线配置日志", new SwitchCallback() {
                @Override
                public void onChange(boolean state) {
                    IxtafenLog.setConfigLog(state);
                    SdkLocalConfig localconfig = AdSdkHelper.getLocalConfig();
                    localconfig.getLogCatConfig().setConfigLog(state);
                    localconfig.saveToAdmin();
                }

                @Override
                public boolean onGet() {
                    SdkLocalConfig localconfig = AdSdkHelper.getLocalConfig();
                    return localconfig.getLogCatConfig().isConfigLog();
                }
            });
        }
    }

    /**
     * Shared by every remote-config SDK started in init; each change is forwarded to
     * configListener if one is set.
     */
    private static final ConfigChangeListener defaultListener = new DefaultConfigListener();

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static ConfigChangeListener configListener;

    private static final RemoteLogger remoteLogger = new RemoteLogger();

    private static final Map configCache = new HashMap();

    private static final Map<String, String> descriptionMap = new ConcurrentHashMap<>();

    /**
     * Runs on each ABTest-routed read until isInitConfigSuccess() is true; it fetches the "ABTest"
     * key with no default, so initConfig receives null when no source has it.
     */
    static void ensureAbTestConfig() {
        if (!IxtafenABTest.isInitConfigSuccess()) {
            String key = "ABTest";
            String config = ConfigResolver.resolve(key, null);
            IxtafenABTest.initConfig(config);
            logConfig(key, null, config);
        }
    }

    /**
     * Records the returned value to remoteLogger in debug builds only; release builds record
     * nothing here.
     */
    private static void logConfig(String key, String localConfig, String config) {
        if (AdSdkHelper.isDebug()) {
            remoteLogger.record(key, config);
        } 
    }

    public interface ConfigChangeListener {
        void onConfigChanged(boolean success);
    }

    public static class DefaultConfigListener implements ConfigChangeListener {
        private final long createdAt = System.currentTimeMillis();

        @Override
        public void onConfigChanged(boolean success) {
            // With no listener set, the change notification is dropped.
            if (ConfigManager.configListener != null) {
                ConfigManager.configListener.onConfigChanged(success);
            }
        }
    }

    /**
     * State 1 means the selected platform's SDK switch is on, and 2 plus a tip means it is off.
     * For "foreach", state is 1 if the qixun, umeng or firebase switch is on, else 0. An unlisted
     * platform gets only the name.
     */
    private static class ConfigStatusService implements ServiceImp {
        @Override
        public ServiceStatus onGetStatus() {
            ServiceStatus status = new ServiceStatus();
            String platform = AdSdkHelper.getConfigPlatform();
            status.setName("在线配置");
            if (Objects.equals(platform, "foreach")) {
                status.setContent("自动(奇讯|友盟|Firebase|Huawei)");
                if (SdkSwitches.hasQixun() || SdkSwitches.hasUmeng() || SdkSwitches.hasFirebase()) {
                    status.setState(1);
                } else {
                    status.setState(0);
                }
            } else if (Objects.equals(platform, "qixun")) {
                status.setContent("奇讯");
                if (SdkSwitches.hasQixun()) {
                    status.setState(1);
                } else {
                    status.setState(2);
                    status.setTip("未接入奇讯，请检查");
                }
            } else if (Objects.equals(platform, "umeng")) {
                status.setContent("友盟");
                if (SdkSwitches.hasUmeng()) {
                    status.setState(1);
                } else {
                    status.setState(2);
                    status.setTip("未接入友盟在线参数，请检查");
                }
            } else if (Objects.equals(platform, "firebase")) {
                status.setContent("Firebase");
                if (SdkSwitches.hasFirebase()) {
                    status.setState(1);
                } else {
                    status.setState(2);
                    status.setTip("未接入Firebase在线参数，请检查");
                }
            } else if (Objects.equals(platform, "huawei")) {
                status.setContent("Huawei");
                if (SdkSwitches.hasHuawei()) {
                    status.setState(1);
                } else {
                    status.setState(2);
                    status.setTip("未接入Huawei在线参数，请检查");
                }
            }
            return status;
        }
    }
}
