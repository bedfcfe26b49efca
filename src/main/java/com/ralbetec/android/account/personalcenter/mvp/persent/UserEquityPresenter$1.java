/*
 * Observer for an in-app goods request. A successful response with data delivers the goods info
 * list to onGoodsLoaded. Errors go to handleError, and onAfter reports completion.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.InAppGoodsListBean;
import com.ralbetec.android.account.base.interfaces.callback.IGetInAppGoodsCallback;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class UserEquityPresenter$1 extends
    AccountCenterBaseObserver<InAppGoodsListBean> {

    IGetInAppGoodsCallback callback;
    UserEquityPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse<InAppGoodsListBean> response) {
        // The null check on getData keeps getInAppGoodsInfoList from being called on a missing
        // body; in that case, or on failure, the callback hears nothing from this method.
        if (response.isSuccess()&&response.getData()!=null) {
            callback.onGoodsLoaded(response.getData().getInAppGoodsInfoList());
        }
    }

    @Override
    public void onError(ErrorEntity errorEntity) {
        presenter.handleError(errorEntity, callback);
    }
}
