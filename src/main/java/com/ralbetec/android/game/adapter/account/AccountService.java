/*
 * Answers a game's account method calls by forwarding them to a host-supplied IAccountServiceSend.
 * A showLoginPage call keeps its InvokeResult in an AccountServiceReceive and passes it, with the
 * host activity's class name, to the sender. loginPageProcessEnd later answers that pending call
 * with alreadyLoggedIn true. Any other action is finished with no reply data.
 */
package com.ralbetec.android.game.adapter.account;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

/**
 * <pre>
 * 功  能：支持小游戏没有登录时的端内登录接口；
 * </pre>
 */
public class AccountService implements MethodCallHandler, ServiceVersionGetter {

    /**
     * Pending showLoginPage reply. A second showLoginPage overwrites it, and loginPageProcessEnd
     * clears it after answering.
     */
    AccountServiceReceive loginPageReceive;
    protected String hostActivityName;
    protected IAccountServiceSend send;

    public AccountService(Activity context, IAccountServiceSend send) {
        this.send = send;

        if (context != null) {
            this.hostActivityName = context.getClass().getName();
        }
    }

    public void loginPageProcessEnd() {
        if (loginPageReceive != null) {
            loginPageReceive.sendResult(true);
        }
        loginPageReceive = null;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onMethodCall(String action, String params, InvokeResult invokeResult) {

        if (send == null) {
            return;
        }

        switch (action) {
            case "showLoginPage": {
                loginPageReceive = new AccountServiceReceive(invokeResult);
                send.setLoginPage(hostActivityName, loginPageReceive);
                break;
            }
            default: {
                invokeResult.finish();
                break;
            }
        }
    }

    @Override
    public int getVersion() {
        // Falls back to version 1 when no sender is set.
        if (send != null) return send.getVersion();
        return 1;
    }
}
