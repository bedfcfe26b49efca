/*
 * Completes a third-party login described by a ThirdLoginReq. On success it stores the UserBean in
 * BBAccountPersonalCenter and broadcasts to CheckOnlyDeviceReceiver. It then saves the request's
 * OAuth provider in default shared storage under login_third_type and finally calls
 * onLoginSuccess. Errors and completion are delegated to the presenter with the same callback.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.content.Intent;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.CheckOnlyDeviceReceiver;
import com.ralbetec.android.account.personalcenter.bean.ThirdLoginReq;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class LoginPersonalCenterPresenter$4 extends AccountCenterBaseObserver<UserBean> {
    /**
     * May be null; only checked before onLoginSuccess.
     */
    ILoginCallBack callback;
    /**
     * Must be set before a successful response arrives, since its provider value is read then.
     */
    ThirdLoginReq request;
    LoginPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        // An unsuccessful response leaves both the stored user and login_third_type untouched.
        if (response.isSuccess()) {
            UserBean userBean = (UserBean) response.getData();

            BBAccountPersonalCenter.getInstance().setUser(userBean);

            BBModuleManager.getContext().sendBroadcast(new Intent(BBModuleManager.getContext(), CheckOnlyDeviceReceiver.class));

            // Written only after the user is stored, so a failed login never changes the recorded
            // provider.
            SpUtil.getDefault().putInt("login_third_type", request.getOAuthProvider());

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
