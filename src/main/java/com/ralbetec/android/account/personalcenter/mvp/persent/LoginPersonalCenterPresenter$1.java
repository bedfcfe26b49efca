/*
 * Handles the reply to a login request that returns a UserBean. On success it stores the user in
 * the BBAccountPersonalCenter singleton, sends an explicit broadcast to CheckOnlyDeviceReceiver,
 * then reports onLoginSuccess. Errors and completion are passed on to the presenter's handleError
 * and onRequestComplete.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.content.Intent;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.CheckOnlyDeviceReceiver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class LoginPersonalCenterPresenter$1 extends AccountCenterBaseObserver<UserBean> {
    /**
     * Receives the result. It may be null; onData checks it, but handleError and onRequestComplete
     * get it unchanged.
     */
    ILoginCallBack callback;
    LoginPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        // An unsuccessful response is dropped here: no callback method is invoked from this
        // branch.
        if (response.isSuccess()) {
            UserBean userBean = (UserBean) response.getData();

            // Stored before the broadcast and the callback, so the singleton already holds the new
            // user when onLoginSuccess runs.
            BBAccountPersonalCenter.getInstance().setUser(userBean);

            BBModuleManager.getContext().sendBroadcast(new Intent(BBModuleManager.getContext(), CheckOnlyDeviceReceiver.class));

            if (callback != null) {
                callback.onLoginSuccess(userBean);
            }
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        presenter.handleError(entity, callback);
    }
}
