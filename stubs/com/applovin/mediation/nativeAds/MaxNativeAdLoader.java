package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for AppLovin MAX's MaxNativeAdLoader (the AppLovin SDK is not available here). A load
 * fills the given view unless the ad unit id is not one (MAX ids are 16 hex digits, so an empty or
 * placeholder id fails), and reports the (zero) revenue of the filled ad. Answers come later on the
 * main thread.
 */
public class MaxNativeAdLoader {

    private final String adUnitId;
    private MaxAdRevenueListener revenueListener;
    private MaxNativeAdListener nativeAdListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        nativeAdListener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || !adUnitId.matches("[0-9a-f]{16}")) {
                nativeAdListener.onNativeAdLoadFailed(adUnitId, new MaxError("no fill: '" + adUnitId + "' is not an ad unit id"));
                return;
            }
            MaxAd ad = new MaxAd();
            nativeAdListener.onNativeAdLoaded(view, ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        });
    }

    /** The stand-in's ads hold no resources, so there is nothing to release. */
    public void destroy(MaxAd ad) {
    }
}
