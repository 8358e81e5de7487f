/*
 * Wraps Firebase Remote Config. The first getInstance call creates the singleton and starts a
 * fetch-and-activate, with a two-second minimum fetch interval and defaults taken from an XML
 * resource. Values are read through the static getRemont, which asks the Firebase singleton
 * directly. Reads therefore return whatever values are active at that moment, whether or not the
 * fetch has finished. getInt parses such a string.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.soul.zhongjianshang.R;

public class RemoteConfig {
    static private RemoteConfig mInstace;

    static public RemoteConfig getInstance() {
        if (RemoteConfig.mInstace == null) {
            RemoteConfig.mInstace = new RemoteConfig();
            RemoteConfig.mInstace.init();
        }

        return RemoteConfig.mInstace;
    }

    static public String getRemont(String type) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        String info = mFirebaseRemoteConfig.getString(type);
        Log.e("adcompare===>RemoteConfig", "type: "+type);
        Log.e("adcompare===>RemoteConfig", "info: "+info);
        return info;
    }

    /**
     * The active value of key as an int; defaultValue when it is unset or not a number.
     */
    public int getInt(String key, int defaultValue) {
        try {
            // For example, "3" gives 3, while "3.5" or "abc" throws NumberFormatException and
            // yields defaultValue.
            return Integer.parseInt(getRemont(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void loadRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a two-second minimum, a fetch goes to the backend whenever the last fetch is more
        // than two seconds old, instead of reusing cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(2)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Because the listener is bound to the SDKWrapper activity, it is dropped if that activity
        // stops before the task completes.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(SDKWrapper.getInstance().getActivity(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // The result is true only when newly fetched values were activated;
                            // false still means the fetch succeeded.
                            boolean updated = task.getResult();
                            String info = mFirebaseRemoteConfig.getString("ABTest");
                            Log.e("RemoteConfig", "isSuccessful: "+updated);
                            Log.e("RemoteConfig", "config : "+info);
                        } else {
                            Log.e("RemoteConfig", "fail ");
                        }

                    }
                });
    }

    public void init(){
        loadRemoteConfig();
    }
}
