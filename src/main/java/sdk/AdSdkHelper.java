package sdk;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.log.IxtafenLog;

import java.util.UUID;

import channel.ChannelInfo;
import libcheck.SdkSwitches;
import util.KeyValueStore;

/**
 * Shared state of the in-house SDK: the application context, the one local config, the channel
 * and app info, and the debug and privacy flags. The local config exists before init, so what the
 * app sets on it before IxtafenSdk.init is what the SDK reads.
 */
public class AdSdkHelper {

    private static Context context;
    private static final SdkLocalConfig localConfig = new SdkLocalConfig();
    private static ChannelInfo channelInfo;
    private static AppInfo appInfo;
    private static NewUserCheck newUserCheck;
    private static boolean privacyAgreed = false;

    /**
     * Decides whether the user counts as new (set by the app, read by the A/B tests).
     */
    public interface NewUserCheck {
        boolean check();
    }

    public static class AppInfo {
        private final String uuid;
        private final String version;

        AppInfo(String uuid, String version) {
            this.uuid = uuid;
            this.version = version;
        }

        public String getUuid() {
            return uuid;
        }

        public String getVersion() {
            return version;
        }
    }

    public static void init(Context ctx) {
        if (context == null) {
            context = ctx.getApplicationContext();
            KeyValueStore.getInstance(context);
        }
    }

    /**
     * Sets the context, restores what the console saved and records this launch in the channel
     * info.
     */
    public static void initBase(Application application) {
        init(application);
        localConfig.loadFromAdmin();
        String version = getVersionName();
        String uuid = KeyValueStore.getString("ixtafen_sdk_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            KeyValueStore.putString("ixtafen_sdk_uuid", uuid);
        }
        appInfo = new AppInfo(uuid, version);
        channelInfo = ChannelInfo.load(localConfig.getChannel(), version);
    }

    public static void initLogger(Application application) {
        IxtafenLog.setEventLog(localConfig.getLogCatConfig().isLogEnabled());
        IxtafenLog.setConfigLog(localConfig.getLogCatConfig().isConfigLog());
    }

    private static String getVersionName() {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static SdkLocalConfig getConfig() {
        return localConfig;
    }

    public static SdkLocalConfig getLocalConfig() {
        return localConfig;
    }

    public static SdkLocalConfig getSdkLocalConfig() {
        return localConfig;
    }

    public static void setNewUserCheck(NewUserCheck check) {
        newUserCheck = check;
    }

    public static NewUserCheck getNewUserCheck() {
        return newUserCheck;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public static boolean isDebug() {
        return localConfig.isDebug();
    }

    public static boolean isDebugMode() {
        return localConfig.isDebug();
    }

    public static void setDebug(boolean debug) {
        localConfig.setDebug(debug);
    }

    public static boolean isConsoleEnabled() {
        return SdkSwitches.isConsoleEnabled();
    }

    public static boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public static void setPrivacyAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }

    /**
     * Consent is required whenever the SDK has a privacy dialog to ask for it.
     */
    public static boolean isPrivacyRequired() {
        return SdkSwitches.isPrivacyDialogV1Enabled() || SdkSwitches.isPrivacyDialogV2Enabled();
    }

    public static String getMediation() {
        if (SdkSwitches.isMaxEnabled()) {
            return "max";
        }
        return SdkSwitches.isTopOnEnabled() ? "topon" : "";
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isChina() {
        return localConfig.isInChina();
    }

    public static String getChannel() {
        return localConfig.getChannel();
    }

    /**
     * True once initBase has run.
     */
    public static boolean isInitialized() {
        return appInfo != null;
    }

    public static String getConfigPlatform() {
        return localConfig.getConfigMode();
    }

    /**
     * True for the Google Play (overseas) source of remote config and A/B tests.
     */
    public static boolean getConfigSource() {
        return !localConfig.isInChina();
    }

    /**
     * The application id, i.e. the package name.
     */
    public static String getAppId() {
        return context.getPackageName();
    }
}
