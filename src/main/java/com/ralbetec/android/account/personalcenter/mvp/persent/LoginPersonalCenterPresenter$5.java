/*
 * Finishes a login that returns a UserBean. On success it stores the user in
 * BBAccountPersonalCenter, broadcasts to CheckOnlyDeviceReceiver, records the fixed value 7 under
 * login_third_type in default shared storage, and then calls onLoginSuccess. Errors and completion
 * go through the presenter's handleError and onRequestComplete.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.content.Intent;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.CheckOnlyDeviceReceiver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class LoginPersonalCenterPresenter$5 extends AccountCenterBaseObserver<UserBean> {
    /**
     * Optional; checked only before the success call.
     */
    ILoginCallBack callback;
    LoginPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        // When the response is not successful, neither the user nor login_third_type changes.
        if (response.isSuccess()) {
            UserBean userBean = (UserBean) response.getData();

            BBAccountPersonalCenter.getInstance().setUser(userBean);

            BBModuleManager.getContext().sendBroadcast(new Intent(BBModuleManager.getContext(), CheckOnlyDeviceReceiver.class));

            // Other observers write different fixed values to this key, so the last successful
            // login decides what is stored.
            SpUtil.getDefault().putInt("login_third_type", 7);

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
