package com.ixtafen.lib.billing.core.info;

/**
 * A product of a purchase: its code (sku) and type ("inapp-consumable" or "subs").
 */
public class ProductConfig {
    private final String code;
    private final String type;

    public ProductConfig(String code, String type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
