/*
 * Bundles a product ID with the network client used to reach it. Instances are made only through
 * the two static build methods, which reject an empty ID. createEnginePackageInfo copies the ID
 * into an inner ProductInfo, whose only field is that ID.
 */
package com.ralbetec.android.config.library.bean.param;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.IBBNetwork;

public class NestedProductParam {

    private IBBNetwork network;
    private String productID;


    /**
     * Throws IllegalArgumentException when network is null or productID is null or empty, so every
     * instance built here has both set.
     */
    public static NestedProductParam build(IBBNetwork network, String productID) {
        if (network == null || TextUtils.isEmpty(productID)) {
            throw new IllegalArgumentException("productID/network实例 can't be null or empty ");
        }
        NestedProductParam nestedProductParam = new NestedProductParam();
        nestedProductParam.productID = productID;
        nestedProductParam.network = network;
        return nestedProductParam;
    }

    /**
     * Each call returns a new ProductInfo. Because it is an inner class, it also keeps a reference
     * to this outer instance.
     */
    public ProductInfo createEnginePackageInfo() {
        ProductInfo engineParam = new ProductInfo();
        engineParam.productID = productID;
        return engineParam;
    }

    public IBBNetwork getNetwork() {
        return network;
    }

    public String getProductID() {
        return productID;
    }

    public class ProductInfo {
        private String productID;

        public String getProductID() {
            return productID;
        }

        public void setProductID(String productID) {
            this.productID = productID;
        }

    }

    /**
     * Applies the same ID check as the other build method, but takes the network from
     * BBNetwork.getDefault().
     */
    public static NestedProductParam build(String productID) {
        if (TextUtils.isEmpty(productID)) {
            throw new IllegalArgumentException("productIDcan't be null or empty ");
        }
        NestedProductParam nestedProductParam = new NestedProductParam();
        nestedProductParam.productID = productID;
        nestedProductParam.network = BBNetwork.getDefault();
        return nestedProductParam;
    }


}
