package remoteconfig;

import com.ixtafen.lib.config.ConfigManager;

/**
 * Adapter for Huawei AppGallery Connect remote config. That SDK is not part of this app
 * (SdkSwitches.hasHuawei reports it absent), so there is nothing to fetch and no value to read.
 */
public class HuaweiConfig {

    public static void init(boolean debug, ConfigManager.ConfigChangeListener listener) {
        listener.onConfigChanged(false);
    }

    public static String getString(String key) {
        return null;
    }
}
