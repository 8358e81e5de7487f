package com.ixtafen.lib.billing.core.info;

/**
 * What the store tells about a purchased product.
 */
public class ProductInfo {
    private final String code;
    private final String desc;

    public ProductInfo(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
