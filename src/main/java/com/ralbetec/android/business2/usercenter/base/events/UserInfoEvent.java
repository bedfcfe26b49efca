/*
 * Event that wraps the UserBean whose info changed.
 */
package com.ralbetec.android.business2.usercenter.base.events;

import com.ralbetec.android.account.base.bean.UserBean;

public class UserInfoEvent {
    public UserBean userBean;

    public UserInfoEvent(UserBean userBean) {
        this.userBean = userBean;
    }
}
