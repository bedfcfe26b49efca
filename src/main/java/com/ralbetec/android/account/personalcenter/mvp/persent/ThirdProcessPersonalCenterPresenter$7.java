/*
 * Observer for a third-party action. On success with a callback present it calls
 * onThirdProcessError with code 33 and an empty message. Errors reach the presenter's handleError,
 * and onAfter reports completion.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IThirdProcessCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class ThirdProcessPersonalCenterPresenter$7 extends
    AccountCenterBaseObserver<BaseResponse> {

    IThirdProcessCallBack callback;
    ThirdProcessPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        // Either an unsuccessful response or a null callback skips the notification entirely.
        if (response.isSuccess() && (null != callback)) {
            callback.onThirdProcessError(33, "");
        }
    }

    @Override
    public void onError(ErrorEntity e) {
        presenter.handleError(e, callback);
    }

}
