/*
 * Login callback that lowers the owning AccountImpl's loginInProgress flag when the login either
 * succeeds or fails, ignoring the user and error details. accountImpl must be set before either
 * method runs.
 */
package com.ralbetec.android.business2.usercenter.account;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback;

class LoginProgressCallback implements OnLoginCallback {
    AccountImpl accountImpl;

    @Override
    public void onLoginSuccess(UserBean userInfo) {
        AccountImpl.setLoginInProgress(accountImpl, false); // 标志重置
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object errors) {
        AccountImpl.setLoginInProgress(accountImpl, false);
    }
}
