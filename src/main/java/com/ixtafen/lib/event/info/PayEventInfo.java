/*
 * Carries a purchase event's name, product, revenue and currency, and builds an Android Bundle
 * holding only the values that are set. toBundle leaves out eventName.
 */
package com.ixtafen.lib.event.info;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PayEventInfo {
    @Nullable
    String productId;
    @Nullable
    String currency;
    double revenue;

    public final @NonNull String eventName;

    public PayEventInfo(@NonNull String eventName, @Nullable String productId, double revenue, @Nullable String currency) {
        this.eventName = eventName;
        this.productId = productId;
        this.revenue = revenue;
        this.currency = currency;
    }

    /**
     * Null and empty strings are left out of the bundle, and revenue only appears when above zero.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (productId != null && !productId.isEmpty()) {
            bundle.putString("product_id", productId);
        }
        if (currency != null && !currency.isEmpty()) {
            bundle.putString("currency", currency);
        }
        // Zero and negative revenue are left out. For example, -0.99 gives a bundle with no
        // revenue key. NaN is left out too, because NaN > 0 is false.
        if (revenue > 0) {
            bundle.putDouble("revenue", revenue);
        }
        return bundle;
    }
}
