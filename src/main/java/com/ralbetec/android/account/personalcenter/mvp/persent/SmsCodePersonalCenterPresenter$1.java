/*
 * Observer for an SMS code request. Success reports an empty message to onSmsCodeSent. Both
 * failure paths end in the presenter's handleError: errors delivered to onError and unsuccessful
 * responses in onData. In onAfter the callback is returned through onRequestComplete.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ISmsCodeCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class SmsCodePersonalCenterPresenter$1 extends AccountCenterBaseObserver<BaseResponse> {

     ISmsCodeCallBack callback;
     SmsCodePersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        if (response.isSuccess()) {
            // A null callback only drops the success notice; the error path still passes the null
            // callback to handleError.
            if (null != callback) {
                callback.onSmsCodeSent("");
            }
        } else {
            // An unsuccessful response is wrapped in an ErrorEntity with code 1002 and the
            // server's error message, so it follows the same handling as errors from onError.
            ErrorEntity errorEntity = new ErrorEntity("1002", response.getErrorMessage());
            presenter.handleError(errorEntity, callback);
        }
    }

    @Override
    public void onError(ErrorEntity e) {
        presenter.handleError(e, callback);
    }

}
