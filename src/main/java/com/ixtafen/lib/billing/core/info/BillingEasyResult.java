package com.ixtafen.lib.billing.core.info;

/**
 * Whether a billing call succeeded.
 */
public class BillingEasyResult {
    public boolean isSuccess;

    public BillingEasyResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
