/*
 * Mutable holder that pairs a product ID with an offer token and an isSkuDetail flag; the
 * constructor sets all three, and setters can replace each one.
 */
package com.jalnoren.service.coloring.api.pay.bean;

import androidx.annotation.Keep;

@Keep
public class GooglePayInfo {
    /**
     * 商品id
     */
    private String productID;
    /**
     * token
     */
    private String offerToken;
    private boolean isSkuDetail;

    public GooglePayInfo(String productID, String offerToken,boolean isSkuDetail) {
        this.productID = productID;
        this.offerToken = offerToken;
        this.isSkuDetail = isSkuDetail;
    }

    public String getOfferToken() {
        return offerToken;
    }

    public String getProductID() {
        return productID;
    }

    public boolean isSkuDetail() {
        return isSkuDetail;
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setSkuDetail(boolean skuDetail) {
        isSkuDetail = skuDetail;
    }
}
