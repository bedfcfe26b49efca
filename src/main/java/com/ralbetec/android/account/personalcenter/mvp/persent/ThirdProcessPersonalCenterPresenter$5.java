/*
 * Observer declared on the raw base type that, on success with a callback present, returns its
 * stored int value through onThirdProcessResult. Errors go to handleError, and onAfter reports
 * completion.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IThirdProcessCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class ThirdProcessPersonalCenterPresenter$5 extends
    AccountCenterBaseObserver {

    int value;
    IThirdProcessCallBack callback;
    ThirdProcessPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        if (response.isSuccess() && (null != callback)) {
            // The value echoed back is the field, so the response body plays no part in the
            // result.
            callback.onThirdProcessResult(value);
        }
    }

    @Override
    public void onError(ErrorEntity e) {
        presenter.handleError(e, callback);
    }

}
