/*
 * Delivers a DiscountCouponBean reply to IDiscountCouponCallBack unchanged when the reply is
 * successful and a callback is set. Errors go to presenter.handleError, and onAfter calls
 * presenter.onRequestComplete.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class DiscountCouponPersonalCenterPresenter$3 extends AccountCenterBaseObserver<DiscountCouponBean> {
    IDiscountCouponCallBack callBack;
    DiscountCouponPersonalCenterPresenter presenter;

    DiscountCouponPersonalCenterPresenter$3() {
    }

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callBack);
    }

    @Override
    public void onData(BaseResponse<DiscountCouponBean> response) {
        // A failed reply or a null callback produces no call; getData() is passed on without a
        // null check.
        if (response.isSuccess() && callBack != null) {
            callBack.onDiscountCouponLoaded(response.getData());
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        presenter.handleError(entity, callBack);
    }
}
