/*
 * Looks up one config key in the remote sources, preferring the platform AdSdkHelper names. A
 * missing or empty value counts as absent and yields defaultValue. "firebase" and "umeng" answer
 * only from their own source. "qixun" falls into the huawei case when its switch is off, "huawei"
 * then breaks to the cascade, and any other platform tries every enabled source in order.
 */
package com.ixtafen.lib.config;

import com.yifants.sdk.SDKAgent;

import remoteconfig.FirebaseConfig;
import remoteconfig.HuaweiConfig;
import remoteconfig.UmengConfig;
import libcheck.SdkSwitches;
import sdk.AdSdkHelper;

abstract class ConfigResolver {

    public static String resolve(String key, String defaultValue) {


        // String.valueOf turns a null platform into "null", which reaches the default case instead
        // of throwing in the switch.
        switch (String.valueOf(AdSdkHelper.getConfigPlatform())) {
            case "firebase":
                if (SdkSwitches.hasFirebase()) {
                    String fbConfig = FirebaseConfig.getString(key);
                    if (fbConfig.isEmpty()) {
                        return defaultValue;
                    }
                    return fbConfig;
                }
                return defaultValue;
            case "umeng":
                if (SdkSwitches.hasUmeng()) {
                    String umengConfig = UmengConfig.getString(key);
                    if (umengConfig != null && !umengConfig.isEmpty()) {
                        return umengConfig;
                    }
                    return defaultValue;
                }
                return defaultValue;
            // With platform "qixun" but hasQixun() false, control falls into the huawei case; if
            // hasHuawei() is also false it breaks to the cascade below.
            case "qixun":
                if (SdkSwitches.hasQixun()) {
                    String qxConfig = SDKAgent.getOnlineParam(key);
                    if (qxConfig != null && !qxConfig.isEmpty()) {
                        return qxConfig;
                    }
                    return defaultValue;
                }
                // without Qixun, try Huawei next
            case "huawei":
                if (SdkSwitches.hasHuawei()) {
                    String hwConfig = HuaweiConfig.getString(key);
                    if (hwConfig != null && !hwConfig.isEmpty()) {
                        return hwConfig;
                    }
                    return defaultValue;
                }
                break;
            default:
                break;
        }

        // try every source in turn
        String fbConfig = SdkSwitches.hasFirebase() ? FirebaseConfig.getString(key) : null;
        if (fbConfig != null && !fbConfig.isEmpty()) {
            return fbConfig;
        }

        String umengConfig = SdkSwitches.hasUmeng() ? UmengConfig.getString(key) : null;
        if (umengConfig != null && !umengConfig.isEmpty()) {
            return umengConfig;
        }

        String qxConfig = SdkSwitches.hasQixun() ? SDKAgent.getOnlineParam(key) : null;
        if (qxConfig != null && !qxConfig.isEmpty()) {
            return qxConfig;
        }

        String hwConfig = SdkSwitches.hasHuawei() ? HuaweiConfig.getString(key) : null;
        if (hwConfig != null && !hwConfig.isEmpty()) {
            return hwConfig;
        }
        return defaultValue;
    }
}
