/*
 * Receives the UserBean after a successful login, plus base error handling.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.base.bean.UserBean;

public interface OnLoginCallback extends OnBaseCallback {
    void onLoginSuccess(UserBean userBean);
}
