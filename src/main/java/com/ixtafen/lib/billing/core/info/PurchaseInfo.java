/*
 * Holds what BillingManager builds for each owned purchase: the token, the product list in the
 * order the store listed the skus, and a map from sku to ProductInfo.
 */
package com.ixtafen.lib.billing.core.info;

import java.util.List;
import java.util.Map;

/**
 * An owned purchase: its products and its purchase token.
 */
public class PurchaseInfo {
    private final String purchaseToken;
    private final List<ProductConfig> productList;
    private final Map<String, ProductInfo> productInfos;

    public PurchaseInfo(String purchaseToken, List<ProductConfig> productList, Map<String, ProductInfo> productInfos) {
        this.purchaseToken = purchaseToken;
        // The list and the map are kept as passed, not copied.
        this.productList = productList;
        this.productInfos = productInfos;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<ProductConfig> getProductList() {
        return productList;
    }

    /**
     * Keyed by sku, as BillingManager fills it.
     */
    public ProductInfo getProductInfo(String code) {
        return productInfos.get(code);
    }
}
