/*
 * Turns the results reported to the handlers on a_2 into EasyCallBack answers. Each request
 * records its callback before calling a_2: there is one pending purchase, a first-in-first-out
 * queue of owned-purchase queries, and consume callbacks keyed by purchase token. The matching
 * handler removes the entry and answers it once. Every method is synchronized on the instance, so
 * requests and results never change this state at the same time.
 */
package com.ixtafen.lib.billing;

import com.android.billingclient.api.Purchase;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.yifants.sdk.purchase.a_2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import app.ads.ActivityTracker;

/**
 * Purchases, owned-purchase queries and consumes through the yifants purchase SDK. Its own SDK
 * helper, so the game's SoulPay keeps its listeners. Types: "inapp-consumable" and "subs".
 */
public class BillingManager {

    private static class Query {
        final String type;
        final EasyCallBack callBack;

        Query(String type, EasyCallBack callBack) {
            this.type = type;
            this.callBack = callBack;
        }
    }

    /**
     * Results are matched in request order: the first result answers the oldest query, whatever
     * type it reports.
     */
    private final Queue<Query> queries = new ArrayDeque<>();
    /**
     * One callback per token; consuming the same token again before its answer replaces the
     * earlier callback, which then never answers.
     */
    private final Map<String, EasyCallBack> consumes = new HashMap<>();
    /**
     * Only one purchase is tracked: a new purchase overwrites both fields, dropping any earlier
     * pending callback.
     */
    private EasyCallBack purchaseCallBack;
    private String purchaseId;

    private final a_2 billing = new a_2()
            .T(this::onPurchasesQueried)
            .V(new a_2.n_2() {
                @Override
                public void onConsumeSuccess(String purchaseToken) {
                    onConsumed(purchaseToken, true);
                }

                @Override
                public void onConsumeFail(int responseCode, String purchaseToken) {
                    onConsumed(purchaseToken, false);
                }
            })
            .Q(purchaseToken -> onConsumed(purchaseToken, false))
            .R(new a_2.l_2() {
                @Override
                public void a(int responseCode) {
                    onPurchaseFinished(false, purchaseId);
                }

                @Override
                public void b(int responseCode, Purchase purchase) {
                    onPurchaseFinished(false, purchaseId);
                }

                @Override
                public void c(String error) {
                    onPurchaseFinished(false, purchaseId);
                }

                @Override
                public void d(int responseCode, Purchase purchase) {
                    // Success answers with the purchase's token; every failure answers with the
                    // product id that purchase stored.
                    onPurchaseFinished(true, purchase.getPurchaseToken());
                }

                @Override
                public void e() {
                    onPurchaseFinished(false, purchaseId);
                }
            });

    /**
     * Buys the product id; the callback gets the purchase token, or the id when not bought.
     */
    public synchronized void purchase(String id, EasyCallBack callBack) {
        purchaseId = id;
        purchaseCallBack = callBack;
        billing.G(ActivityTracker.getCurrentActivity(), id);
    }

    /**
     * Queries the owned purchases of a type; the callback gets a List of PurchaseInfo.
     */
    public synchronized void queryPurchase(String type, EasyCallBack callBack) {
        // The query is queued before calling a_2, and the lock is reentrant, so even a result
        // delivered on this thread during the call finds its query.
        queries.add(new Query(type, callBack));
        billing.L();
    }

    /**
     * Consumes the purchase with this token; the callback gets the token.
     */
    public synchronized void consume(String purchaseToken, EasyCallBack callBack) {
        consumes.put(purchaseToken, callBack);
        billing.v(purchaseToken);
    }

    private synchronized void onPurchasesQueried(String skuType, List<Purchase> purchases) {
        Query query = queries.poll();
        if (query == null) return;
        // Any type but "subs" expects store type "inapp"; for example, "inapp-consumable" maps to
        // "inapp".
        String storeType = "subs".equals(query.type) ? "subs" : "inapp";
        List<PurchaseInfo> result = new ArrayList<>();
        // A result of the other store type still answers the query, with success and an empty
        // list.
        if (storeType.equals(skuType)) {
            for (Purchase purchase : purchases) {
                List<ProductConfig> products = new ArrayList<>();
                Map<String, ProductInfo> infos = new HashMap<>();
                for (String sku : purchase.getSkus()) {
                    products.add(new ProductConfig(sku, query.type));
                    // Each sku becomes a ProductConfig carrying the query's type and a ProductInfo
                    // whose text includes the order id.
                    infos.put(sku, new ProductInfo(sku, "订单: " + purchase.getOrderId()));
                }
                result.add(new PurchaseInfo(purchase.getPurchaseToken(), products, infos));
            }
        }
        query.callBack.callback(new BillingEasyResult(true), result);
    }

    private synchronized void onConsumed(String purchaseToken, boolean success) {
        // Removal makes each consume answer at most once; unknown tokens are ignored.
        EasyCallBack callBack = consumes.remove(purchaseToken);
        if (callBack != null) {
            callBack.callback(new BillingEasyResult(success), purchaseToken);
        }
    }

    private synchronized void onPurchaseFinished(boolean success, String data) {
        EasyCallBack callBack = purchaseCallBack;
        // Cleared before answering, so a later outcome for the same purchase finds no callback.
        purchaseCallBack = null;
        if (callBack != null) {
            callBack.callback(new BillingEasyResult(success), data);
        }
    }
}
