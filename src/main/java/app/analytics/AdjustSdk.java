package app.analytics;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;

/**
 * Adjust calls of the tracker (the callers check SdkSwitches.isAdjustEnabled first). The debug log
 * and sandbox apply to the next init.
 */
public abstract class AdjustSdk {
    private static boolean debugLog;
    private static boolean sandbox;

    public static void enableDebugLog() {
        debugLog = true;
    }

    public static void enableSandbox() {
        sandbox = true;
    }

    public static void init(Context context, String key, boolean debug) {
        AdjustConfig config = new AdjustConfig(context, key,
                sandbox ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        if (debugLog || debug) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        Adjust.initSdk(config);
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }
}
