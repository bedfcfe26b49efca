/*
 * A Runnable that calls presenter.loginWithToken with its token and callback; all three fields
 * must be set before run.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ILoginCallBack;

class LoginPersonalCenterPresenter$19 implements Runnable {
    String token;
    ILoginCallBack callback;
    LoginPersonalCenterPresenter presenter;

    @Override
    public void run() {
        presenter.loginWithToken(token, callback);
    }
}
