/*
 * Static facade that forwards purchase, purchase-query and consume requests, each with its
 * callback, to one shared BillingManager created when the class loads.
 */
package com.ixtafen.lib.billing;

import com.ixtafen.lib.billing.core.listener.EasyCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BillingHelper {

    private static final BillingManager manager = new BillingManager();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void purchase(String id, EasyCallBack callBack) {
        manager.purchase(id, callBack);
    }

    public static void queryPurchase(String id, EasyCallBack callBack) {
        manager.queryPurchase(id, callBack);
    }

    /**
     * Keyed by the purchase token, unlike purchase and queryPurchase, which take an id.
     */
    public static void consume(String purchaseToken, EasyCallBack callBack) {
        manager.consume(purchaseToken, callBack);
    }

}
