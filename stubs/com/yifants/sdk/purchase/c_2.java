package com.yifants.sdk.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

/**
 * Stand-in for the yifants purchase SDK's purchase verifier (obfuscated names kept; private SDK not available
 * here). There is no verify server here, so a verification always runs into its timeout and finishes as
 * timed out (state 2).
 */
public class c_2 {

    /** Verify listener. */
    public interface c_3 {
        void onVerifyFinish(b_2 order);

        void onVerifyError(int responseCode, b_2 order);
    }

    private static final int STATE_TIMEOUT = 2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeoutSeconds;
    private c_3 listener;

    /** Starts a builder. */
    public static c_2 d() {
        return new c_2();
    }

    /** Sets the verify timeout in seconds. */
    public c_2 e(int seconds) {
        timeoutSeconds = seconds;
        return this;
    }

    /** Sets the verify listener. */
    public c_2 f(c_3 verifyListener) {
        listener = verifyListener;
        return this;
    }

    /** Builds the verifier. */
    public c_2 c(Context context) {
        return this;
    }

    /** Verifies a purchase; the answer comes after the timeout, on the main thread. */
    public void g(int responseCode, Purchase purchase) {
        b_2 order = new b_2(purchase, STATE_TIMEOUT);
        mainHandler.postDelayed(() -> {
            if (listener != null) {
                listener.onVerifyFinish(order);
            }
        }, timeoutSeconds * 1000L);
    }
}
