/*
 * Holds the SDK's start-up settings as fields with defaults, changed through setters or the
 * chained canInit methods; several flags are final and keep their initial values. The plugin flags
 * and log switches live in two nested objects created once per config and returned by reference,
 * so changes made through the getters apply to this config. saveToAdmin writes the debug flag and
 * three log switches to KeyValueStore under keys that begin with ADMIN. loadFromAdmin reads the
 * same four keys back, passing the current values as defaults, so both methods must keep their key
 * names matched.
 */
package com.ixtafen.lib.core.config;

import util.KeyValueStore;

/**
 * The SDK's local config. The app sets it before IxtafenSdk.init; the console's debug and log
 * switches are saved with saveToAdmin and restored at the next start.
 */
public class SdkLocalConfig {
    /**
     * Prefix of the four stored keys; for example, the debug flag is stored under ADMIN + "debug".
     * If it changes, loadFromAdmin reads keys that earlier saveToAdmin calls never wrote.
     */
    private static final String ADMIN = "ixtafen_sdk_admin_";

    private String channel = "";
    private boolean inChina = false;
    /**
     * setConfigMode stores whatever string it is given, without checking it.
     */
    private String configMode = "foreach";
    private boolean initConfig = true;
    private boolean initEvent = true;
    /**
     * These are final and initialised to true, so isAutoEvent and isAutoCheckNetwork always return
     * true.
     */
    private final boolean autoEvent = true;
    private final boolean autoCheckNetwork = true;
    private boolean debug = false;
    private String umengKey;
    private String umengPushSecret;
    private String adjustKey;
    private String ixtafenAppId;
    /**
     * Both are final, so their getters always return the same objects, and saveToAdmin and
     * loadFromAdmin read and write logCatConfig's private fields directly.
     */
    private final PluginConfig pluginConfig = new PluginConfig();
    private final LogCatConfig logCatConfig = new LogCatConfig();

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setInChina(boolean inChina) {
        this.inChina = inChina;
    }

    public boolean isInChina() {
        return inChina;
    }

    public void setConfigMode(String configMode) {
        this.configMode = configMode;
    }

    public String getConfigMode() {
        return configMode;
    }

    /**
     * The setter and the getter share the name canInitConfig and differ by argument. The setter
     * returns this so calls chain, as in config.canInitConfig(false).canInitEvent(false).
     */
    public SdkLocalConfig canInitConfig(boolean initConfig) {
        this.initConfig = initConfig;
        return this;
    }

    public boolean canInitConfig() {
        return initConfig;
    }

    public SdkLocalConfig canInitEvent(boolean initEvent) {
        this.initEvent = initEvent;
        return this;
    }

    public boolean canInitEvent() {
        return initEvent;
    }

    public PluginConfig getPluginConfig() {
        return pluginConfig;
    }

    public LogCatConfig getLogCatConfig() {
        return logCatConfig;
    }

    public boolean isAutoEvent() {
        return autoEvent;
    }

    public boolean isAutoCheckNetwork() {
        return autoCheckNetwork;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getUmengKey() {
        return umengKey;
    }

    public String getUmengPushSecret() {
        return umengPushSecret;
    }

    public String getAdjustKey() {
        return adjustKey;
    }

    public String getIxtafenAppId() {
        return ixtafenAppId;
    }

    /**
     * Saves what the console may change: the debug flag and the log-cat switches.
     */
    public void saveToAdmin() {
        // Field names and stored keys differ: logEnabled goes to "event_log" and configLog to
        // "config_log". loadFromAdmin must use the same pairs.
        KeyValueStore.putBoolean(ADMIN + "debug", debug);
        KeyValueStore.putBoolean(ADMIN + "log_enable", logCatConfig.enable);
        KeyValueStore.putBoolean(ADMIN + "event_log", logCatConfig.logEnabled);
        KeyValueStore.putBoolean(ADMIN + "config_log", logCatConfig.configLog);
    }

    /**
     * Restores what saveToAdmin saved; unsaved values stay as they are.
     */
    public void loadFromAdmin() {
        // A later setDebug or log-cat setter overwrites what this restores, so the order of this
        // call against the app's own setters decides which value wins.
        debug = KeyValueStore.getBoolean(ADMIN + "debug", debug);
        logCatConfig.enable = KeyValueStore.getBoolean(ADMIN + "log_enable", logCatConfig.enable);
        logCatConfig.logEnabled = KeyValueStore.getBoolean(ADMIN + "event_log", logCatConfig.logEnabled);
        logCatConfig.configLog = KeyValueStore.getBoolean(ADMIN + "config_log", logCatConfig.configLog);
    }

    /**
     * Which plugins the app uses. B and D are the app's (obfuscated) chained setters of the Taichi
     * event and purchase-verify flags.
     */
    public static class PluginConfig {
        /**
         * The final fields keep these values for the object's whole life, so their getters are
         * constant. Only taichiEventEnabled and verifyEnabled change, through B and D, which
         * return this for chaining.
         */
        private final boolean adjustEnabled = true;
        private final boolean billingEnabled = true;
        private final boolean firebaseAnalyticsEnabled = true;
        private final boolean revenueEventEnabled = false;
        private boolean taichiEventEnabled = false;
        private final boolean umengAnalyticsEnabled = false;
        private final boolean yFanEventEnabled = true;
        private boolean verifyEnabled = false;

        public PluginConfig B(boolean enabled) {
            taichiEventEnabled = enabled;
            return this;
        }

        public PluginConfig D(boolean enabled) {
            verifyEnabled = enabled;
            return this;
        }

        public boolean isAdjustEnabled() {
            return adjustEnabled;
        }

        public boolean isBillingEnabled() {
            return billingEnabled;
        }

        public boolean isFirebaseAnalyticsEnabled() {
            return firebaseAnalyticsEnabled;
        }

        public boolean isRevenueEventEnabled() {
            return revenueEventEnabled;
        }

        public boolean isTaichiEventEnabled() {
            return taichiEventEnabled;
        }

        public boolean isUmengAnalyticsEnabled() {
            return umengAnalyticsEnabled;
        }

        public boolean isYFanEventEnabled() {
            return yFanEventEnabled;
        }

        public boolean isVerifyEnabled() {
            return verifyEnabled;
        }
    }

    /**
     * Log switches: enable prints the SDK's info logs, logEnabled its event logs, configLog its
     * remote-config logs.
     */
    public static class LogCatConfig {
        /**
         * All three switches start off until a setter or loadFromAdmin turns them on.
         */
        private boolean configLog = false;
        private boolean logEnabled = false;
        private boolean enable = false;

        public boolean isConfigLog() {
            return configLog;
        }

        public void setConfigLog(boolean configLog) {
            this.configLog = configLog;
        }

        public boolean isLogEnabled() {
            return logEnabled;
        }

        public void setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
