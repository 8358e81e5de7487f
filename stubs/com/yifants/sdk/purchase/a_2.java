package com.yifants.sdk.purchase;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the yifants purchase SDK's Google billing helper (obfuscated names kept; private SDK and Play
 * Billing not available here). It answers UNPAID: setup succeeds, the product query answers from a local
 * catalogue of the skus given to P with one stand-in price each, a launched purchase is cancelled (no payment
 * on this device), and no purchase is owned. Answers come on the main thread.
 */
public class a_2 {

    /** Setup listener. */
    public interface k_2 {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    /** Product query listener. */
    public interface m_2 {
        void onQuerySuccess(String skuType, List<Y5.a_2> products);

        void onQueryFail(int responseCode, String skuType, List<Y5.a_2> products);

        void onQueryError();
    }

    /** Consume listener. */
    public interface n_2 {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);
    }

    /** Told when a token to consume is not owned (already consumed or never bought). */
    public interface o_2 {
        void onRepeatConsume(String purchaseToken);
    }

    /** Owned purchases query listener. */
    public interface p_2 {
        void onQueryPurchasesAsyncCallback(String skuType, List<Purchase> purchases);
    }

    /** Purchase history listener. */
    public interface q_2 {
        void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> consumedList);
    }

    /** Purchase-finished listener: a fail, b pending, c error, d success, e cancelled. */
    public interface l_2 {
        void a(int responseCode);

        void b(int responseCode, Purchase purchase);

        void c(String error);

        void d(int responseCode, Purchase purchase);

        void e();
    }

    private static final String TAG = "a_2";
    private static final String INAPP = "inapp";
    /** The one stand-in price of every catalogue product. */
    private static final double PRICE = 0.99;

    /**
     * The purchases the store owns for this user. Empty: nothing is paid. Only tests fill it (to play a paid
     * user); a consume removes the purchase.
     */
    public static final List<Purchase> ownedPurchases = new ArrayList<>();

    private static a_2 instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private boolean autoConsume;
    private c_2 verifier;
    private String[] inAppSkus = new String[0];
    private c_2.c_3 verifyListener;
    private k_2 setupListener;
    private m_2 queryListener;
    private n_2 consumeListener;
    private o_2 repeatConsumeListener;
    private p_2 purchasesListener;
    private q_2 historyListener;
    private l_2 purchaseFinishedListener;

    /** The one helper instance. */
    public static a_2 A() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public a_2 O(boolean debugEnabled) {
        debug = debugEnabled;
        return this;
    }

    public a_2 M(boolean autoConsumeEnabled) {
        autoConsume = autoConsumeEnabled;
        return this;
    }

    /** Sets the verifier used for auto verify, or null. */
    public a_2 N(c_2 purchaseVerifier) {
        verifier = purchaseVerifier;
        return this;
    }

    public a_2 P(String[] skus) {
        inAppSkus = skus;
        return this;
    }

    public a_2 X(c_2.c_3 listener) {
        verifyListener = listener;
        return this;
    }

    public a_2 W(k_2 listener) {
        setupListener = listener;
        return this;
    }

    public a_2 S(m_2 listener) {
        queryListener = listener;
        return this;
    }

    public a_2 V(n_2 listener) {
        consumeListener = listener;
        return this;
    }

    public a_2 R(l_2 listener) {
        purchaseFinishedListener = listener;
        return this;
    }

    public a_2 Q(o_2 listener) {
        repeatConsumeListener = listener;
        return this;
    }

    public a_2 T(p_2 listener) {
        purchasesListener = listener;
        return this;
    }

    public a_2 U(q_2 listener) {
        historyListener = listener;
        return this;
    }

    /** Connects to the store (setup succeeds), then queries the in-app products. */
    public a_2 p(Context context) {
        mainHandler.post(() -> {
            log("setup success");
            if (setupListener != null) {
                setupListener.onSetupSuccess();
            }
            queryInAppProducts();
        });
        return this;
    }

    private void queryInAppProducts() {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        Map<String, Y5.a_2> catalogue = new LinkedHashMap<>();
        for (String sku : inAppSkus) {
            catalogue.put(sku, new Y5.a_2(sku, format.format(PRICE)));
        }
        log("query success: " + catalogue.size() + " products");
        if (queryListener != null) {
            queryListener.onQuerySuccess(INAPP, new ArrayList<>(catalogue.values()));
        }
    }

    /** Queries the owned in-app purchases. */
    public void L() {
        List<Purchase> owned = new ArrayList<>(ownedPurchases);
        mainHandler.post(() -> {
            log("owned purchases: " + owned.size());
            if (purchasesListener != null) {
                purchasesListener.onQueryPurchasesAsyncCallback(INAPP, owned);
            }
        });
    }

    /** Consumes the owned purchase with this token; a token that is not owned is a repeat consume. */
    public void v(String purchaseToken) {
        boolean consumed = false;
        for (Iterator<Purchase> it = ownedPurchases.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
                consumed = true;
                break;
            }
        }
        boolean wasOwned = consumed;
        mainHandler.post(() -> {
            log("consume " + purchaseToken + (wasOwned ? " done" : " not owned"));
            if (wasOwned) {
                if (consumeListener != null) {
                    consumeListener.onConsumeSuccess(purchaseToken);
                }
            } else if (repeatConsumeListener != null) {
                repeatConsumeListener.onRepeatConsume(purchaseToken);
            }
        });
    }

    /** Launches the purchase flow; with no payment on this device the user cancels it. */
    public void G(Activity activity, String sku) {
        mainHandler.post(() -> {
            log("purchase " + sku + " cancelled");
            if (purchaseFinishedListener != null) {
                purchaseFinishedListener.e();
            }
        });
    }

    /** Records the purchase state of an order. */
    public void Y(String orderId, int purchaseState) {
        log("order " + orderId + " purchase state " + purchaseState);
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
