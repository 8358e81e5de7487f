package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/** Stand-in for AppLovin MAX's MaxNativeAdView (the AppLovin SDK is not available here): the binder's layout, inflated. */
public class MaxNativeAdView extends FrameLayout {

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }
}
