package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxAd (the AppLovin SDK is not available here): an ad filled by the
 * stand-in itself, so it comes from no ad network and earns nothing.
 */
public class MaxAd {

    public double getRevenue() {
        return 0;
    }

    public String getNetworkName() {
        return "AppLovin stand-in";
    }
}
