package remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ixtafen.lib.config.ConfigManager;

/**
 * The SDK's adapter over Firebase Remote Config: init fetches and activates the remote values once
 * and reports the result to the listener; getString reads the active value.
 */
public class FirebaseConfig {

    public static void init(boolean debug, ConfigManager.ConfigChangeListener listener) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Debug builds may fetch on every start; release builds keep fetched values for an hour.
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(debug ? 0 : 3600)
                .build();
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> listener.onConfigChanged(task.isSuccessful()));
    }

    /**
     * Never null: a key without a value gives an empty string.
     */
    public static String getString(String key) {
        String value = FirebaseRemoteConfig.getInstance().getString(key);
        return value == null ? "" : value;
    }
}
