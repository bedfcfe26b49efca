/*
 * Works like the rest-settings observer but with an untyped Object payload. Successful data goes
 * to the callback's onSuccess, errors go to the presenter's handleError, and onAfter reports
 * completion through onRequestComplete.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRestSettingsCallback;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class RestSettingPresenter$2 extends
    AccountCenterBaseObserver<Object> {

    IRestSettingsCallback callback;
    RestSettingPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse<Object> response) {
        if (response.isSuccess()) {
            // The Object from getData is forwarded as is, with no conversion.
            callback.onSuccess(response.getData());
        }
    }

    @Override
    public void onError(ErrorEntity errorEntity) {
        presenter.handleError(errorEntity, callback);
    }
}
