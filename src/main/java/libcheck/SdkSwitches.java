/*
 * Answers feature questions for the rest of the SDK with booleans computed on every call; nothing
 * is cached here. Library checks go through ClassChecker.exists by fully qualified class name. The
 * is* results combine compile-time constants, AdSdkHelper's debug flag and the plugin config,
 * often ANDed with a has* check.
 */
package libcheck;

import com.ixtafen.lib.core.config.SdkLocalConfig;

import sdk.AdSdkHelper;
import util.ClassChecker;

/**
 * has*: whether an outside library is on the class path (looked up by its main class).
 * is*: the SDK's own switches, from the local config and the flags below; a feature that needs an
 * outside library is on only while that library is present.
 */
public class SdkSwitches {
    /**
     * Compile-time flags returned as they stand by the matching is* methods; changing one needs a
     * rebuild.
     */
    private static final boolean EXIT_DIALOG = true;
    private static final boolean CHECK_NETWORK = true;
    private static final boolean PRIVACY_DIALOG_V1 = true;
    /**
     * Set to false, so isPrivacyDialogV2Enabled returns false.
     */
    private static final boolean PRIVACY_DIALOG_V2 = false;
    private static final boolean VERSION_PAGE = true;
    private static final boolean MAX_AD_UNIT = true;

    /**
     * Reads the plugin config through AdSdkHelper on each call rather than holding it in a field.
     */
    private static SdkLocalConfig.PluginConfig plugins() {
        return AdSdkHelper.getLocalConfig().getPluginConfig();
    }

    public static boolean hasAdjustImei() {
        return ClassChecker.exists("com.adjust.sdk.imei.AdjustImei");
    }

    public static boolean hasAdjustOaid() {
        return ClassChecker.exists("com.adjust.sdk.oaid.AdjustOaid");
    }

    public static boolean hasMsa() {
        return ClassChecker.exists("com.bun.miitmdid.core.MdidSdkHelper");
    }

    public static boolean hasAdjust() {
        return ClassChecker.exists("com.adjust.sdk.Adjust");
    }

    /**
     * The billing console row reports state 1 on this alone.
     */
    public static boolean hasBilling() {
        return ClassChecker.exists("com.android.billingclient.api.BillingClient");
    }

    public static boolean hasFirebaseConfig() {
        return ClassChecker.exists("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
    }

    /**
     * Firebase counts as present when its remote config class is, not its analytics class.
     */
    public static boolean hasFirebase() {
        return hasFirebaseConfig();
    }

    public static boolean hasFirebaseCrashlytics() {
        return ClassChecker.exists("com.google.firebase.crashlytics.FirebaseCrashlytics");
    }

    /**
     * Used by isFirebaseEnabled, separately from hasFirebase.
     */
    public static boolean hasFirebaseAnalytics() {
        return ClassChecker.exists("com.google.firebase.analytics.FirebaseAnalytics");
    }

    public static boolean hasSdkX() {
        return ClassChecker.exists("com.fineboost.sdkx.SDKX");
    }

    public static boolean hasUmengApm() {
        return ClassChecker.exists("com.umeng.umcrash.UMCrash");
    }

    public static boolean hasUmengConfig() {
        return ClassChecker.exists("com.umeng.cconfig.UMRemoteConfig");
    }

    /**
     * Likewise, Umeng presence is judged by the remote config class only.
     */
    public static boolean hasUmeng() {
        return hasUmengConfig();
    }

    public static boolean hasUmengAnalytics() {
        return ClassChecker.exists("com.umeng.analytics.MobclickAgent");
    }

    public static boolean hasHuawei() {
        return ClassChecker.exists("com.huawei.agconnect.remoteconfig.AGConnectConfig");
    }

    public static boolean hasQixun() {
        return ClassChecker.exists("com.yifants.sdk.SDKAgent");
    }

    public static boolean hasYFanEvent() {
        return ClassChecker.exists("com.fineboost.sdk.dataacqu.YFDataAgent");
    }

    public static boolean hasYFanVerify() {
        return ClassChecker.exists("com.yifants.sdk.purchase.VerifyHelper");
    }

    /**
     * The console dialog's pages (max tools).
     */
    public static boolean hasDialogSupport() {
        // Looks for this SDK's own maxtools.InfoPage class, so the result depends on that class
        // being packaged.
        return ClassChecker.exists("maxtools.InfoPage");
    }

    /**
     * The ad SDK those pages describe.
     */
    public static boolean hasDialogDependency() {
        // Same result as isMaxEnabled: true when the AppLovin SDK class is found.
        return isMaxEnabled();
    }

    public static boolean isFirebaseEnabled() {
        // Both the config switch and the analytics class are needed; e.g. the switch on without
        // the library gives false.
        return plugins().isFirebaseAnalyticsEnabled() && hasFirebaseAnalytics();
    }

    public static boolean isUmengEnabled() {
        return plugins().isUmengAnalyticsEnabled() && hasUmengAnalytics();
    }

    public static boolean isAdjustEnabled() {
        return plugins().isAdjustEnabled() && hasAdjust();
    }

    /**
     * The SDK's own event tracking (YFan events).
     */
    public static boolean isEventEnabled() {
        return plugins().isYFanEventEnabled() && hasYFanEvent();
    }

    /**
     * Adjust logging and sandbox both follow AdSdkHelper.isDebug, so they switch together.
     */
    public static boolean isAdjustLogEnabled() {
        return AdSdkHelper.isDebug();
    }

    public static boolean isAdjustSandboxEnabled() {
        return AdSdkHelper.isDebug();
    }

    public static boolean shouldCheckNetwork() {
        return CHECK_NETWORK;
    }

    public static boolean isExitDialogEnabled() {
        return EXIT_DIALOG;
    }

    /**
     * The console's services and plugins are registered in debug mode only.
     */
    public static boolean isConsoleEnabled() {
        return AdSdkHelper.isDebug();
    }

    public static boolean isPrivacyDialogV1Enabled() {
        return PRIVACY_DIALOG_V1;
    }

    public static boolean isPrivacyDialogV2Enabled() {
        return PRIVACY_DIALOG_V2;
    }

    /**
     * MAX mediation is in use when its SDK is present.
     */
    public static boolean isMaxEnabled() {
        // Unlike the config-based is* methods, this needs no config switch, only the class.
        return ClassChecker.exists("com.applovin.sdk.AppLovinSdk");
    }

    public static boolean isVersionPageEnabled() {
        return VERSION_PAGE;
    }

    public static boolean isMaxAdUnitEnabled() {
        return MAX_AD_UNIT;
    }

    public static boolean isYifanEnabled() {
        // Alias of isEventEnabled: the config switch and the YFan data class together.
        return isEventEnabled();
    }

    public static boolean isTopOnEnabled() {
        // Class presence only, as with isMaxEnabled.
        return ClassChecker.exists("com.anythink.core.api.ATSDK");
    }
}
