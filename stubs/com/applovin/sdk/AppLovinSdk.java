package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppLovin SDK object (the AppLovin SDK is not available here). The stand-in
 * mediates no ad networks, so its mediation debugger has nothing to show and says so in the log.
 */
public class AppLovinSdk {

    private static AppLovinSdk instance;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void showMediationDebugger() {
        Log.i("AppLovinSdk", "Mediation debugger: no mediated ad networks in this build");
    }
}
