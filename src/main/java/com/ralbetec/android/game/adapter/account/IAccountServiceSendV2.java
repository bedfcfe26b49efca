/*
 * Adds the login-state query that AccountServiceV2 forwards getLoginState to.
 */
package com.ralbetec.android.game.adapter.account;

public interface IAccountServiceSendV2 extends IAccountServiceSend {
    @Override
    int getVersion();

    void setLoginState(AccountServiceReceive receive);
}
