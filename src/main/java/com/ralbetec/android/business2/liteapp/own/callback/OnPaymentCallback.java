package com.ralbetec.android.business2.liteapp.own.callback;

import com.ralbetec.android.game.adapter.payment.PaymentServiceReceive;
import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * The host's purchase pages a mini-program opens: the mini-program's own purchase page and the
 * host's, each told the VIP product and the extra parameters, answering through receive.
 */
public interface OnPaymentCallback {

    void showPurchasePage(String vipProductId, String extralParam, PaymentServiceReceive receive, SimpleGameBean simpleGameBean);

    void showHostPurchasePage(String vipProductId, String extralParam, PaymentServiceReceive receive, SimpleGameBean simpleGameBean);
}
