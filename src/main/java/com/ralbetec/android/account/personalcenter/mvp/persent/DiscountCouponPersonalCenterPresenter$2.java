/*
 * Passes a voucher reply straight to an IVouchersCallBack: data yields the response message
 * through success, and errors reach onError. It holds no presenter, so it reports nothing to one.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IVouchersCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class DiscountCouponPersonalCenterPresenter$2 extends AccountCenterBaseObserver {
    IVouchersCallBack callBack;

    DiscountCouponPersonalCenterPresenter$2() {
    }

    @Override
    public void onData(BaseResponse response) {
        // Only the message is forwarded and isSuccess is not checked; callBack must be set first.
        this.callBack.success(response.message);
    }

    @Override
    public void onError(ErrorEntity entity) {
        this.callBack.onError(entity);
    }

    /**
     * Left empty, since no presenter field exists to call onRequestComplete on.
     */
    @Override
    public void onAfter() {
    }
}
