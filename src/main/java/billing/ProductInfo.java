/*
 * Holds one billing product's id, type, title, description and price, filled from either a
 * ProductDetails or a SkuDetails object. Each setter overwrites the same fields, so whichever
 * setter ran last decides what getFormattedPrice and getProductId return. The source object is
 * kept alongside the copied values.
 */
package billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import java.io.Serializable;
import java.util.List;

import logging.Logger;

public class ProductInfo implements Serializable {

    private String productId;
    private String productType;
    private ProductDetails productDetails;

    private SkuDetails skuDetails;

    private String title;
    private String description;
    private String formattedPrice;
    private String priceCurrencyCode;
    /**
     * Micro-units of the currency in priceCurrencyCode, for example 1990000 for a price of 1.99.
     */
    private long priceAmountMicros;

    public String getFormattedPrice() {
        return formattedPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductDetails(ProductDetails productDetails) {
        this.productId = productDetails.getProductId();
        this.productType = productDetails.getProductType();
        this.title = productDetails.getTitle();
        this.description = productDetails.getDescription();

        // An "inapp" product takes its price from its single one-time purchase offer. A type other
        // than "inapp" or "subs" leaves the price fields as they were.
        if (this.productType.equals("inapp")) {
            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
            this.formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();
            this.priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
            this.priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
            Logger.log("GoogleDetails", "setProductDetails formattedPrice:" + formattedPrice + " priceAmountMicros:" + priceAmountMicros + " priceCurrencyCode:" + priceCurrencyCode);
        } else if (this.productType.equals("subs")) {
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
            Logger.log("GoogleDetails", "subscriptionOfferDetailsList size:" + subscriptionOfferDetailsList.size());
            // Every pricing phase of every offer overwrites the price fields, so the last phase of
            // the last offer wins. For example, offers A (trial, then paid) and B (paid) leave B's
            // paid phase. An empty offer list keeps the earlier price values.
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : subscriptionOfferDetailsList) {
                List<ProductDetails.PricingPhase> pricingPhaseList = subscriptionOfferDetails.getPricingPhases().getPricingPhaseList();
                for (ProductDetails.PricingPhase pricingPhase : pricingPhaseList) {
                    this.formattedPrice = pricingPhase.getFormattedPrice();
                    this.priceAmountMicros = pricingPhase.getPriceAmountMicros();
                    this.priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                    Logger.log("GoogleDetails", "setProductDetails formattedPrice:" + formattedPrice + " priceAmountMicros:" + priceAmountMicros + " priceCurrencyCode:" + priceCurrencyCode);
                }
            }
        }

        this.productDetails = productDetails;
    }

    /**
     * Copies all price fields straight from the SkuDetails without the per-type branching of
     * setProductDetails, and leaves productDetails unchanged.
     */
    public void setSkuDetails(SkuDetails skuDetails) {
        this.productId = skuDetails.getSku();
        this.productType = skuDetails.getType();
        this.title = skuDetails.getTitle();
        this.description = skuDetails.getDescription();
        this.formattedPrice = skuDetails.getPrice();
        this.priceCurrencyCode = skuDetails.getPriceCurrencyCode();
        this.priceAmountMicros = skuDetails.getPriceAmountMicros();

        this.skuDetails = skuDetails;
    }
}
