/*
 * Describes one ad event as optional string attributes plus a revenue amount, and turns them into
 * an Android Bundle that carries only the values that are set. The nested Builder writes the
 * fields of a single instance and hands that same instance back from build. Mediation is filled
 * from AdSdkHelper when the instance is created and stays unless a setter replaces it.
 */
package com.ixtafen.lib.event.info;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.AdSdkHelper;

public class AdEventInfo {
    @Nullable
    String adId;
    @Nullable
    String adMediation = AdSdkHelper.getMediation();
    @Nullable
    String adProvider;
    @Nullable
    String adType;
    /**
     * Zero means no revenue: setRevenue never stores a value at or below zero, and toBundle leaves
     * the key out.
     */
    double revenue;
    @Nullable
    String flags;
    @Nullable
    String adUnit;

    public final @NonNull String eventName;

    public AdEventInfo(@NonNull String eventName) {
        this.eventName = eventName;
    }

    /**
     * Null and empty strings are skipped, and revenue is written only when positive; eventName
     * never goes into the Bundle. Example: adId "" and revenue 0 give a Bundle with neither
     * "ad_id" nor "revenue".
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (adId != null && !adId.isEmpty()) {
            bundle.putString("ad_id", adId);
        }
        if (adType != null && !adType.isEmpty()) {
            bundle.putString("ad_type", adType);
        }
        if (adProvider != null && !adProvider.isEmpty()) {
            bundle.putString("ad_provider", adProvider);
        }
        if (adUnit != null && !adUnit.isEmpty()) {
            bundle.putString("ad_unit", adUnit);
        }
        if (flags != null && !flags.isEmpty()) {
            bundle.putString("flags", flags);
        }
        if (adMediation != null && !adMediation.isEmpty()) {
            bundle.putString("ad_mediation", adMediation);
        }
        if (revenue > 0) {
            bundle.putDouble("revenue", revenue);
        }
        return bundle;
    }

    public static class Builder {
        private final AdEventInfo adEventInfo;

        public Builder(@NonNull String eventName) {
            adEventInfo = new AdEventInfo(eventName);
        }

        /**
         * Returns the builder's own instance rather than a copy, so setters called after build
         * still change it.
         */
        public AdEventInfo build() {
            return adEventInfo;
        }

        public Builder setAdId(String id) {
            adEventInfo.adId = id;
            return this;
        }

        public Builder setAdMediation(String mediation) {
            adEventInfo.adMediation = mediation;
            return this;
        }

        public Builder setAdProvider(String provider) {
            adEventInfo.adProvider = provider;
            return this;
        }

        public Builder setAdType(String type) {
            adEventInfo.adType = type;
            return this;
        }

        public Builder setAdUnit(String unit) {
            adEventInfo.adUnit = unit;
            return this;
        }

        /**
         * A null argument keeps the earlier flags; any other value, including one from setHasAd,
         * replaces them.
         */
        public Builder setFlags(String flags) {
            if (flags != null) {
                adEventInfo.flags = flags;
            }
            return this;
        }

        public Builder setHasAd(boolean hasAd) {
            if (hasAd) {
                setFlags("has_ad");
            } else {
                setFlags("no_ad");
            }
            return this;
        }

        /**
         * A value at or below zero, or NaN, fails the test and leaves the earlier revenue in
         * place.
         */
        public Builder setRevenue(double revenue) {
            if (revenue > 0) {
                adEventInfo.revenue = revenue;
            }
            return this;
        }
    }
}
