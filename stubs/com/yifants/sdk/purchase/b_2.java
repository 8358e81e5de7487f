package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

/** Stand-in for the yifants purchase SDK's order record (obfuscated name kept; private SDK not available here). */
public class b_2 {

    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final int verifyState;

    b_2(Purchase purchase, int verifyState) {
        this.sku = purchase.getSkus().get(0);
        this.orderId = purchase.getOrderId();
        this.purchaseToken = purchase.getPurchaseToken();
        this.verifyState = verifyState;
    }

    /** The sku. */
    public String l() {
        return sku;
    }

    /** The order id. */
    public String g() {
        return orderId;
    }

    /** The verify state: -1 not verified yet, 0 valid, 2 timed out, anything else invalid. */
    public int m() {
        return verifyState;
    }

    /** The purchase token. */
    public String o() {
        return purchaseToken;
    }
}
