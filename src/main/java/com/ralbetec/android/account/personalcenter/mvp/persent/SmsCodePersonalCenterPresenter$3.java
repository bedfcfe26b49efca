/*
 * Observer for an SMS code request in which a HintMessage error counts as a sent code with a note.
 * Success reports an empty string. A HintMessage error reports its text through the same
 * onSmsCodeSent call, and any other error goes to the presenter's handleError. In onAfter the
 * callback is handed back through onRequestComplete.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.text.TextUtils;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ISmsCodeCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class SmsCodePersonalCenterPresenter$3 extends AccountCenterBaseObserver<BaseResponse> {

    ISmsCodeCallBack callback;
    SmsCodePersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        // When isSuccess is false this method does nothing, and only onError reaches handleError.
        if (response.isSuccess()) {
            if (null != callback) {
                callback.onSmsCodeSent("");
            }
        }
    }

    @Override
    public void onError(ErrorEntity e) {
        // The match ignores case, so a code of hintmessage or HINTMESSAGE also takes this branch
        // and is never passed to handleError.
        if (e.code.equalsIgnoreCase("HintMessage")) {
            if (null != callback) {
                // message wins over detail. If both are empty, the callback still fires
                // with an empty string.
                String message = "";
                if (!TextUtils.isEmpty(e.message)) {
                    message = e.message;
                } else if (!TextUtils.isEmpty(e.detail)) {
                    message = e.detail;
                }
                // For example, a null message with detail "Try later" sends "Try later", because
                // TextUtils.isEmpty treats null and the empty string alike.
                callback.onSmsCodeSent(message);
            }
        } else {
            // Any other code is treated as an ordinary failure.
            presenter.handleError(e, callback);
        }
    }

}
