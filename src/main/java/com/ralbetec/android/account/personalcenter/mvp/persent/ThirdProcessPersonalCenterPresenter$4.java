/*
 * Observer whose success reports code 7 and its stored message to onThirdProcessError. Errors go
 * to the presenter's handleError, and onAfter reports completion through onRequestComplete.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IThirdProcessCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class ThirdProcessPersonalCenterPresenter$4 extends
    AccountCenterBaseObserver<BaseResponse> {

    /**
     * Text passed to the callback on success; the response body is never read for it.
     */
    String message;
    IThirdProcessCallBack callback;
    ThirdProcessPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        // A failed isSuccess check or a null callback means no notification comes from this
        // method.
        if (response.isSuccess() && (null != callback)) {
            callback.onThirdProcessError(7, message);
        }
    }

    @Override
    public void onError(ErrorEntity e) {
        presenter.handleError(e, callback);
    }

}
