/*
 * Holds eight public boolean flags and can overwrite them from the JSON string the config manager
 * stores under "IxtafenEventConfig". Callers use get() to get this instance after a load attempt.
 * Until a parse succeeds, the flags keep their field defaults.
 */
package com.ixtafen.lib.ad.info;

import com.google.gson.annotations.Expose;
import com.ixtafen.lib.config.ConfigManager;

import java.util.concurrent.atomic.AtomicBoolean;

import data.JsonCodec;

public class EventOLConfig {

    /**
     * Records whether the parsed values have been copied in; the Expose settings tell Gson's
     * Expose filtering to skip it.
     */
    @Expose(serialize = false, deserialize = false)
    private final AtomicBoolean isInit = new AtomicBoolean(false);

    /**
     * These four flags default to off.
     */
    public boolean onAdLoad = false;
    public boolean onAdLoadStart = false;
    public boolean onAdLoadFail = false;
    public boolean onAdError = false;

    /**
     * These four flags default to on, so with no config they stay enabled.
     */
    public boolean onAdCallVideo = true;
    public boolean onAdCallInterstitial = true;
    public boolean onAdCallBanner = true;
    public boolean onAdCallSplash = true;

    /**
     * Reads the "IxtafenEventConfig" entry at most once successfully. A missing, empty, unparsable
     * or null config keeps the defaults, and the next call retries. Returns this so calls can
     * chain.
     */
    public EventOLConfig get() {
        if (!isInit.get()) {
            String data = ConfigManager.getConfig("IxtafenEventConfig", null);
            if (data != null && !data.isEmpty()) {
                try {
                    // Parses into a new instance, so any flag absent from the JSON keeps that
                    // instance's field default and overwrites this one with it.
                    EventOLConfig info = JsonCodec.getGson().fromJson(data, EventOLConfig.class);
                    if (info != null) {
                        onAdLoad = info.onAdLoad;
                        onAdLoadStart = info.onAdLoadStart;
                        onAdLoadFail = info.onAdLoadFail;
                        onAdError = info.onAdError;

                        onAdCallVideo = info.onAdCallVideo;
                        onAdCallInterstitial = info.onAdCallInterstitial;
                        onAdCallBanner = info.onAdCallBanner;
                        onAdCallSplash = info.onAdCallSplash;
                        // Set only after every field is copied, so a throwing parse leaves it
                        // false.
                        isInit.set(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

}
