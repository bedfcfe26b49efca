/*
 * Adapts a coupon reply that arrives as a list to the DiscountCouponBean the callback expects. On
 * success with a callback set, the list is wrapped in a new bean. Errors and completion are passed
 * to the presenter.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.base.bean.DiscountCouponResultBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.List;

class DiscountCouponPersonalCenterPresenter$1 extends AccountCenterBaseObserver<List<DiscountCouponResultBean>> {
    IDiscountCouponCallBack callBack;
    DiscountCouponPersonalCenterPresenter presenter;

    DiscountCouponPersonalCenterPresenter$1() {
    }

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callBack);
    }

    @Override
    public void onData(BaseResponse<List<DiscountCouponResultBean>> response) {
        if (response.isSuccess() && callBack != null) {
            // The raw response.data list becomes the bean's voucher list without a null check, so
            // a null list reaches the callback inside the bean.
            // DiscountCouponPersonalCenterPresenter$3 instead receives a ready bean.
            DiscountCouponBean bean = new DiscountCouponBean();
            bean.setVoucherList(response.data);
            callBack.onDiscountCouponLoaded(bean);
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        presenter.handleError(entity, callBack);
    }
}
