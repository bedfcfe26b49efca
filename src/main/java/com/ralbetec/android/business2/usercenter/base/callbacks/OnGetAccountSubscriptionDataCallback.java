/*
 * Receives the account subscription data as a raw list, and inherits base error handling.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import java.util.List;

/**
 * 获取账号订阅数据
 */
public interface OnGetAccountSubscriptionDataCallback extends OnBaseCallback {
    void onSubscriptionDataLoaded(List subscriptionDataList);
}
