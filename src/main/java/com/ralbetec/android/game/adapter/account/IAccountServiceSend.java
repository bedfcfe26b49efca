/*
 * Host-side contract that the account services forward to; its version decides which
 * AccountService class the factory builds.
 */
package com.ralbetec.android.game.adapter.account;

import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

public interface IAccountServiceSend extends ServiceVersionGetter {
    @Override
    int getVersion();

    /**
     * 天天/中小容器通知小游戏弹出登录页
     * @param clsName 天天/中小容器Class Name
     */
    void setLoginPage(String clsName, AccountServiceReceive receive);
}
