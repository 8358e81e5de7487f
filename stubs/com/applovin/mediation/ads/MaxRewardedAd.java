package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for AppLovin MAX's MaxRewardedAd (the AppLovin SDK is not available here): one instance
 * per ad unit id; a played ad rewards the user before it is hidden (see FullscreenAd).
 */
public class MaxRewardedAd extends FullscreenAd {

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onPlayed(MaxAd shown) {
        ((MaxRewardedAdListener) listener).onUserRewarded(shown, new MaxReward());
    }
}
