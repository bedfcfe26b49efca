package com.ralbetec.android.game.adapter.payment;

import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * Implemented by the host. PaymentService calls it, and the host answers the game script through
 * receive when the purchase flow ends.
 */
public interface IPaymentServiceSend {

    /**
     * 通知父活动需要执行购买
     *
     * @param extraParams 额外参数
     * @param hostActivityName 宿主活动名字
     * @param receive 接收
     * @param mGameBean 游戏实体
     */
    void showPurchasePage(String extraParams, String hostActivityName, PaymentServiceReceive receive, SimpleGameBean mGameBean);

    /**
     * 通知宿主父活动需要执行购买
     *
     * @param extraParams 额外参数
     * @param hostActivityName 宿主活动名字
     * @param receive 接收
     * @param mGameBean 游戏实体
     */
    void showHostPurchasePage(String extraParams, String hostActivityName, PaymentServiceReceive receive, SimpleGameBean mGameBean);
}
