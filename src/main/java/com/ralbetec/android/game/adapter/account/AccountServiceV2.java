/*
 * Adds getLoginState for senders that implement IAccountServiceSendV2, handing a fresh
 * AccountServiceReceive to setLoginState. Every other action, and any action when the sender is
 * not V2, falls through to the base handling.
 */
package com.ralbetec.android.game.adapter.account;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class AccountServiceV2 extends AccountService {
    public AccountServiceV2(Activity context, IAccountServiceSend send) {
        super(context, send);
    }

    @Override
    public void onMethodCall(String action, String params, InvokeResult invokeResult) {
        if (send != null && send instanceof IAccountServiceSendV2) {
            IAccountServiceSendV2 sendV2 = (IAccountServiceSendV2) this.send;
            switch (action) {
                case "getLoginState": {
                    AccountServiceReceive receive = new AccountServiceReceive(invokeResult);
                    sendV2.setLoginState(receive);
                    return;
                }
            }
        }
        super.onMethodCall(action, params, invokeResult);
    }
}
