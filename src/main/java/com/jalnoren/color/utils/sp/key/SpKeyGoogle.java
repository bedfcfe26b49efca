/*
 * Lists entries in file "KidsSP_Google". Most are typed Object.class, which skips SpKeyBean's
 * class check, so a default of any class is accepted. Entries with a null default are read by
 * KidsSpUtil through JSON as plain Object unless the caller passes a type. GooglePurchaseState
 * uses the Boolean getter and setter. The two ArrayList defaults are single instances held by each
 * constant and returned by every getDefaultValue call, so changing the list a caller receives
 * changes that default for later reads.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

import java.util.ArrayList;

public enum SpKeyGoogle implements ISpKey {
    GooglePayProductList(Object.class, "PayProductList", new ArrayList<>()),        // 缓存的Google商品信息
    GooglePaySkuDetailList(Object.class, "PaySkuDetailList", new ArrayList<>()),    // 缓存的Google商品详情
    GooglePayProductMap(Object.class, "PayProductMap", null),             // 缓存的商品ID映射
    GooglePaySkuDetailMap(Object.class, "PaySkuDetailMap", null),           // 缓存的商品详情映射
    GooglePayPurchase(Object.class, "PaySubsPurchase", null),              // 缓存的Google购买信息
    GooglePayPurchaseList(Object.class, "PayInAppPurchaseList", null),          // 缓存的Google购买列表-应用内(IAP)
    GooglePaySubsPurchaseList(Object.class, "PaySubsPurchaseList", null),          // 缓存的Google购买列表-订阅
    GooglePayPurchaseHistoryList(Object.class, "PayPurchaseHistoryList", null),          // 缓存的Google购买历史列表
    GooglePurchaseState(Boolean.class, "PurchaseState", false),         // 缓存的Google购买状态
    GooglePayInfo(Object.class, "PayInfo", null);         // 缓存的Google支付数据

    private final SpKeyBean<?> spKeyBean;

    SpKeyGoogle(Class type, String key, Object defaultValue) {
        this.spKeyBean = new SpKeyBean(type, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_Google";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}
