/*
 * Observer that loads a string-to-string map for third-party processing and passes it to
 * onThirdPartyMapLoaded. Errors are routed to the presenter's handleError, and onAfter reports
 * completion.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IThirdProcessCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.Map;

class ThirdProcessPersonalCenterPresenter$2 extends
    AccountCenterBaseObserver<Map<String, String>> {

    IThirdProcessCallBack callback;
    ThirdProcessPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse<Map<String, String>> response) {
        // isSuccess is not checked here, so whatever getData returns reaches the callback, even
        // for an unsuccessful response.
        if (null != callback) {
            callback.onThirdPartyMapLoaded(response.getData());
        }
    }

    @Override
    public void onError(ErrorEntity e) {
        presenter.handleError(e, callback);
    }

}
