package com.applovin.mediation;

/** Stand-in for AppLovin MAX's MaxAdRevenueListener (the AppLovin SDK is not available here). */
public interface MaxAdRevenueListener {

    void onAdRevenuePaid(MaxAd ad);
}
