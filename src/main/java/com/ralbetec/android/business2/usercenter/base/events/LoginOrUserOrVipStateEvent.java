/*
 * Bundles the login, VIP and user-info events into one object posted on the EventBus, so a
 * subscriber gets all three states together. The constructor stores each part without checking it,
 * so any part may be null.
 */
package com.ralbetec.android.business2.usercenter.base.events;

import org.greenrobot.eventbus.EventBus;

public class LoginOrUserOrVipStateEvent {

    public LoginEvent loginEvent;
    public VipStateEvent vipStateEvent;
    public UserInfoEvent userInfoEvent;

    public LoginOrUserOrVipStateEvent(LoginEvent loginEvent, VipStateEvent vipStateEvent, UserInfoEvent userInfoEvent) {
        this.loginEvent = loginEvent;
        this.vipStateEvent = vipStateEvent;
        this.userInfoEvent = userInfoEvent;
    }

    /**
     * Builds the bundle and posts it on EventBus.getDefault(), so only subscribers registered on
     * that default bus receive it.
     */
    public static void post(LoginEvent loginEvent, VipStateEvent vipStateEvent, UserInfoEvent userInfoEvent) {
        EventBus.getDefault().post(new LoginOrUserOrVipStateEvent(loginEvent, vipStateEvent, userInfoEvent));
    }
}
