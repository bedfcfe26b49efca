/*
 * Account module contract, resolved by AccountPao, exposing the user's VIP status.
 */
package com.jalnoren.service.coloring.api.account;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;

/**
 * 用户账号相关
 */
public interface IAccount extends IARouteActivityLifecycle {

    boolean isVip();
}
