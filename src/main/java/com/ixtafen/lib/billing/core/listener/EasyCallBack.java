package com.ixtafen.lib.billing.core.listener;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;

/**
 * Answer of a billing call.
 */
public interface EasyCallBack<T> {
    void callback(BillingEasyResult result, T data);
}
