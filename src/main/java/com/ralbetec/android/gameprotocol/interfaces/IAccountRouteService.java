/*
 * Declares account calls as an IService: login and binding state, VIP and reward-member status,
 * account id, auto-login, member center and reward rights.
 */
package com.ralbetec.android.gameprotocol.interfaces;

import com.ralbetec.android.gameengine.base.business.ifs.IService;

public interface IAccountRouteService extends IService {

    boolean isBound();

    boolean isVip();

    String getAccountId();

    void setAutoLogin(boolean autoLogin);

    void showLogin();

    boolean isLogin();

    boolean isAccountBound();

    void refreshAccount();

    boolean toMemberCenter(String tabIndex);

    boolean isRewardMember();

    void costRewardRights();

    boolean isAdFree();
}
