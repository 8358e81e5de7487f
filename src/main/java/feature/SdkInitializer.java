/*
 * Writes one SDK info log line built from the build version, package name and four fields of the
 * local config.
 */
package feature;

import android.app.Application;

import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;
import com.ixtafen.lib.sdk.BuildConfig;

import sdk.AdSdkHelper;

/**
 * Reports the SDK version and the local config the SDK starts with.
 */
public class SdkInitializer {

    public static void init(Application application) {
        SdkLocalConfig config = AdSdkHelper.getSdkLocalConfig();
        // Fields follow the version and package name, separated by spaces as name=value.
        IxtafenLog.logSdkInfo("【SDK】" + BuildConfig.VERSION_NAME + " " + application.getPackageName()
                + " channel=" + config.getChannel() + " inChina=" + config.isInChina()
                + " configMode=" + config.getConfigMode() + " debug=" + config.isDebug());
    }
}
