package com.ixtafen.lib.console;

import com.ixtafen.lib.sdk.BuildConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Build and run-time versions of the SDKs the console lists. The build version is the one compiled
 * into the console; the run-time version is read from the SDK's version field by reflection. An
 * SDK that is unknown or absent answers null.
 */
public abstract class SdkVersions {

    /**
     * The Ixtafen modules built in this app; they share the SDK's BuildConfig.
     */
    private static final String[] IXTAFEN_MODULES = {"IxtafenSdk", "IxtafenCore", "IxtafenEvent", "IxtafenConfig",
            "IxtafenAd", "IxtafenLog", "IxtafenConsole", "IxtafenRate", "IxtafenBilling"};

    private static final Map<String, String> BUILD_VERSIONS = new HashMap<>();
    /**
     * Name to {class name, static version field}.
     */
    private static final Map<String, String[]> VERSION_FIELDS = new HashMap<>();

    static {
        for (String module : IXTAFEN_MODULES) {
            BUILD_VERSIONS.put(module, BuildConfig.VERSION_NAME);
            VERSION_FIELDS.put(module, new String[]{"com.ixtafen.lib.sdk.BuildConfig", "VERSION_NAME"});
        }
        VERSION_FIELDS.put("Applovin", new String[]{"com.applovin.sdk.AppLovinSdk", "VERSION"});
    }

    public static String getBuildVersion(String name) {
        return BUILD_VERSIONS.get(name);
    }

    public static String getRuntimeVersion(String name) {
        String[] field = VERSION_FIELDS.get(name);
        return field == null ? null : ReflectUtil.getStaticFieldString(field[0], field[1]);
    }
}
