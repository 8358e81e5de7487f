package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play Billing's Purchase (Play Billing not available here): one purchase of one or more skus. */
public class Purchase {

    private final String orderId;
    private final String purchaseToken;
    private final int purchaseState;
    private final List<String> skus;

    public Purchase(String orderId, String purchaseToken, int purchaseState, List<String> skus) {
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.skus = new ArrayList<>(skus);
    }

    public List<String> getSkus() {
        return skus;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
