package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Stand-in for what MAX's interstitial and rewarded ads share (the AppLovin SDK is not available
 * here). A load fills unless the ad unit id is not one (MAX ids are 16 hex digits, so an empty or
 * placeholder id fails); a show plays the ad through: displayed, then hidden. Every answer comes
 * later on the main thread.
 */
abstract class FullscreenAd {

    private final String adUnitId;
    MaxAdListener listener;
    private MaxAd ad;

    FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || !adUnitId.matches("[0-9a-f]{16}")) {
                listener.onAdLoadFailed(adUnitId, new MaxError("no fill: '" + adUnitId + "' is not an ad unit id"));
            } else {
                ad = new MaxAd();
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /** A shown ad is used up: the next show needs a new load. */
    public void showAd(Activity activity) {
        final MaxAd shown = ad;
        ad = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown == null) {
                listener.onAdDisplayFailed(null, new MaxError("no ad is ready"));
                return;
            }
            listener.onAdDisplayed(shown);
            onPlayed(shown);
            listener.onAdHidden(shown);
        });
    }

    /** Runs between display and hide, once the ad has played. */
    void onPlayed(MaxAd shown) {
    }
}
