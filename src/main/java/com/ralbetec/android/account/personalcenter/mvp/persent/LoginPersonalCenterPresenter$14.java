/*
 * Processes a login response carrying a UserBean. Success stores the user in the
 * BBAccountPersonalCenter singleton, broadcasts an explicit intent to CheckOnlyDeviceReceiver and
 * calls onLoginSuccess, in that order. The presenter's handleError deals with errors, and its
 * onRequestComplete runs from onAfter with the same callback.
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

class LoginPersonalCenterPresenter$14 extends AccountCenterBaseObserver<UserBean> {
    /**
     * Target of the result; may be null, and it is checked only before onLoginSuccess.
     */
    ILoginCallBack callback;
    LoginPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        // Unsuccessful responses produce no callback from this method.
        if (response.isSuccess()) {
            UserBean userBean = (UserBean) response.getData();

            // The user is in place before the broadcast and the success callback run.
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
