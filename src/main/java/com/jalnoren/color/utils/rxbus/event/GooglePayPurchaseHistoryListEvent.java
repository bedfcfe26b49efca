package com.jalnoren.color.utils.rxbus.event;

/**
 * @desc Google Pay 已购买的商品历史记录列表查询结果通知事件
 */
public class GooglePayPurchaseHistoryListEvent {

}
