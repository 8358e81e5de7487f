package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;

/** Stand-in for AppLovin MAX's MaxInterstitialAd (the AppLovin SDK is not available here); see FullscreenAd. */
public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }
}
