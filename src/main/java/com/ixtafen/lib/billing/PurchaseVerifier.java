/*
 * Package-private static helper that passes order, product, token, timing, price and package
 * details to verifyPurchase on VerifyHelper.g(), with null as the last argument.
 */
package com.ixtafen.lib.billing;

import com.yifants.sdk.purchase.VerifyHelper;

abstract class PurchaseVerifier {

    public static void verifyPurchase2(
            String oid, String productId, String token, long timeMillis
            , String currency, String price
            , String packageName, long timeStamp) {
        VerifyHelper.g().verifyPurchase(oid, productId, token, timeMillis, currency, price, packageName, timeStamp, null);
    }

}
