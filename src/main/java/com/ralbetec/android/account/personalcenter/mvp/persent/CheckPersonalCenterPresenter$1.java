/*
 * Observer for a check request whose response has no type argument. A successful reply triggers
 * onCheckPassed, errors go to presenter.handleError, and onAfter reports completion to the
 * presenter.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ICheckCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class CheckPersonalCenterPresenter$1 extends AccountCenterBaseObserver {
    ICheckCallBack callBack;
    CheckPersonalCenterPresenter presenter;

    CheckPersonalCenterPresenter$1() {
    }

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callBack);
    }

    @Override
    public void onData(BaseResponse baseResponse) {
        // A failed reply produces no callback here, and a null callBack is skipped instead of
        // dereferenced.
        if (baseResponse.isSuccess() && callBack != null) {
            callBack.onCheckPassed();
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        presenter.handleError(entity, callBack);
    }
}
