/*
 * Observer for a request that returns a RestSettingResult. A successful response passes its data
 * to the stored callback's onSuccess, and error entities go to the presenter's handleError. In
 * onAfter the callback is handed back to the presenter through onRequestComplete.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.bean.RestSettingResult;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRestSettingsCallback;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class RestSettingPresenter$1 extends
    AccountCenterBaseObserver<RestSettingResult> {

    IRestSettingsCallback callback;
    RestSettingPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse<RestSettingResult> response) {
        // When isSuccess is false this method calls nothing on the callback, and only onAfter
        // still reaches it.
        if (response.isSuccess()) {
            callback.onSuccess(response.getData());
        }
    }

    @Override
    public void onError(ErrorEntity errorEntity) {
        presenter.handleError(errorEntity, callback);
    }
}
