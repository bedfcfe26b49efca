/*
 * Turns a plain success or error result into login-level notifications. On success it hands the
 * user currently stored in accountImpl to loginCallback and posts logged-in, VIP and user-info
 * events. On error it only forwards the error and posts no events. accountImpl must be set before
 * onSuccess runs, while loginCallback may be null.
 */
package com.ralbetec.android.business2.usercenter.account;

import com.ralbetec.android.business2.usercenter.base.callbacks.OnCommonCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnLoginCallback;
import com.ralbetec.android.business2.usercenter.base.events.LoginEvent;
import com.ralbetec.android.business2.usercenter.base.events.LoginOrUserOrVipStateEvent;
import com.ralbetec.android.business2.usercenter.base.events.UserInfoEvent;
import com.ralbetec.android.business2.usercenter.base.events.VipStateEvent;

class LoginResultCallback implements OnCommonCallback {
    OnLoginCallback loginCallback;
    AccountImpl accountImpl;

    @Override
    public void onSuccess() {
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(accountImpl.getUserInfo());
        }

        LoginOrUserOrVipStateEvent.post(new LoginEvent(true),
                new VipStateEvent(true), new UserInfoEvent(accountImpl.getUserInfo()));
    }

    @Override
    public void onError(String errorCode, String errorMsg, Object errors) {
        if (loginCallback != null) {
            loginCallback.onError(errorCode, errorMsg, errors);
        }
    }
}
