package remoteconfig;

import com.ixtafen.lib.config.ConfigManager;

/**
 * Adapter for Umeng online parameters. The Umeng SDK is not part of this app (SdkSwitches.hasUmeng
 * reports it absent), so there is nothing to fetch and no value to read.
 */
public class UmengConfig {

    public static void init(ConfigManager.ConfigChangeListener listener) {
        listener.onConfigChanged(false);
    }

    public static String getString(String key) {
        return null;
    }
}
