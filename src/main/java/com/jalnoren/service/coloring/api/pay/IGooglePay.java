/*
 * Contract of the purchase provider that GooglePayPao resolves by route. It covers product and
 * subscription listings, purchase state and refresh, auto-renew switching, and lists of unlocked
 * IDs, subscription IDs and orders. It also extends the route base provider and home-page-show
 * interfaces, so one registered object fills those roles too.
 */
package com.jalnoren.service.coloring.api.pay;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteHomePageShow;

import com.jalnoren.service.coloring.api.pay.bean.GooglePurchaseBean;

import java.util.List;

public interface IGooglePay extends IARouteBaseProvider, IARouteHomePageShow {
    /**
     * 获取订阅商品
     */
    List getSubscriptions();

    /**
     * 获取内购商品
     */
    List getInAppProducts();

    /**
     * 手动刷新支付状态
     */
    void queryPurchases();

    /**
     * 获取所有商品
     */
    List getProducts();

    /**
     * 是否已经购买
     */
    boolean hasPurchased();

    /**
     * 自动续订
     */
    void setAutoRenew(boolean isRenew);
    /**
     * 已解锁的内购商品ID
     */
    List<String> getUnlockInAppProductList();
    /**
     * 订阅商品ID
     */
    List<String> getProductIDList();
    /**
     * 已购订单
     */
    List<GooglePurchaseBean> getPurchaseList();
}
