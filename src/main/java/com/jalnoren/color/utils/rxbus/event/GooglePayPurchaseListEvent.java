package com.jalnoren.color.utils.rxbus.event;

/**
 * @desc Google Pay 已购买的商品列表查询结果事件
 */
public class GooglePayPurchaseListEvent {

}
