/*
 * Logs the user out through LogoutModel and reports the result to an ILogoutCallBack. The stored
 * user in BBAccountPersonalCenter is cleared only on a successful response. A failed response or a
 * request error leaves the user in place and calls onLogoutFailure instead.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ILogout;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILogoutCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.LogoutModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 功能描述： 登出业务
 */
public class LogoutPersonalCenterPresenter extends BasePersonalCenterPresenter implements ILogout {

    /**
     * Created once in the constructor and reused for each logout call.
     */
    private LogoutModel logoutModel;

    public LogoutPersonalCenterPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
        logoutModel = new LogoutModel();
    }

    /**
     * Ends the session on the server; once it agrees, the stored user is cleared.
     */
    public void logout(final ILogoutCallBack callback) {
        showLoading(callback);
        request(logoutModel.logout(), new AccountCenterBaseObserver<Object>() {
            @Override
            public void onAfter() {
                onRequestComplete(callback);
            }

            @Override
            public void onData(BaseResponse response) {
                if (response.isSuccess()) {
                    // The user is cleared before onLogoutSuccess runs, so the callback already
                    // sees no stored user.
                    BBAccountPersonalCenter.getInstance().setUser(null);
                    if (callback != null) {
                        callback.onLogoutSuccess();
                    }
                } else if (callback != null) {
                    callback.onLogoutFailure();
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                // After handleError, onLogoutFailure is still called, so a failure callback
                // follows both a failed response and a request error.
                handleError(entity, callback);
                if (callback != null) {
                    callback.onLogoutFailure();
                }
            }
        });
    }
}
