/*
 * Builds the AccountService variant that matches the sender's reported version: 2 gives
 * AccountServiceV2, 3 gives AccountServiceV3, and any other value gives the base AccountService. A
 * null sender is replaced by a no-op default whose version comes from DefaultMethods, so the
 * factory never returns null.
 */
package com.ralbetec.android.game.adapter.account;

import android.app.Activity;

import com.ralbetec.android.base.util.L;

import compat.DefaultMethods;

public class AccountServiceFactory {
    public static AccountService newInstance(Activity context, IAccountServiceSend send) {
        AccountService accountService;

        if (send == null) {
            L.logMessage("未注册AccountService,使用默认AccountService");
            send = createDefaultAccountServiceSend();
        }

        switch (send.getVersion()) {
            case 2:
                accountService = new AccountServiceV2(context, send);
                break;
            case 3:
                accountService = new AccountServiceV3(context, send);
                break;
            default:
                accountService = new AccountService(context, send);
                break;
        }
        return accountService;
    }

    /**
     * Its setLoginPage ignores the request, so under this sender a showLoginPage call gets its
     * answer only from loginPageProcessEnd.
     */
    private static IAccountServiceSend createDefaultAccountServiceSend() {
        return new IAccountServiceSend() {
            @Override
            public void setLoginPage(String clsName, AccountServiceReceive receive) {

            }

            @Override
            public int getVersion() {
                return DefaultMethods.getVersion(this);
            }
        };
    }
}
