/*
 * Specializes BaseHeader for the product returned by getProductID(). The secret key, the
 * encryption key and several common header values are looked up per product. Every other device
 * value comes unchanged from BaseHeader.
 */
package com.ralbetec.jalnoren.network.header;

import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

/**
 * 套娃商品的请求头：密钥与项目信息按 getProductID() 对应的商品取
 */
public abstract class BaseNestedProductHeader extends BaseHeader {

    @Override
    public String getSecretKey() {
        return ProjectHelper.getSecretKeyForProduct(getProductID());
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getXxteaKeyForProduct(getProductID());
    }

    @Override
    protected void putCommonParams(Map<String, String> map) {
        // The base fill runs first. Then the project, VerCode, package and channel entries are
        // overwritten with per-product values, and BaseProjectID is added.
        super.putCommonParams(map);
        String productId = getProductID();
        map.put("ProjectID", DeviceHelper.getProjectIdForProduct(productId));
        map.put("VerCode", DeviceHelper.getProjectNameForProduct(productId));
        map.put("PackageName", DeviceHelper.getPackageNameForProduct(productId));
        map.put("CHCode", ProjectHelper.getChannelCodeForProduct(productId));
        map.put("CHID", ProjectHelper.getChannelIdForProduct(productId));
        map.put("BaseProjectID", ProjectHelper.getBaseProjectIdForProduct(productId));
    }
}
