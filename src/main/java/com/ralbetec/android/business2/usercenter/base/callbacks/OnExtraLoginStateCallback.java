/*
 * Supplies the logged-in user and the login flag whenever they are asked for.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.base.bean.UserBean;

public interface OnExtraLoginStateCallback {
    UserBean getLoginUser();

    boolean isLogin();
}
