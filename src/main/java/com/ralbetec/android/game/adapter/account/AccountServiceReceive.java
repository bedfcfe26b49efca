/*
 * Wraps one pending InvokeResult and answers it once. The two detailed overloads serialize a
 * LoginStateBean to JSON with Gson, while the boolean overload writes only the alreadyLoggedIn
 * field.
 */
package com.ralbetec.android.game.adapter.account;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class AccountServiceReceive {

    private InvokeResult resultCallback;

    public AccountServiceReceive(InvokeResult callback) {
        resultCallback = callback;
    }

    public void sendResult(boolean alreadyLoggedIn, String accountId, String nickName, String avatar, int gender, boolean isGuest, boolean isVip, LoginStateBean.AccountHeaderBean accountHeaderInfo) {
        LoginStateBean loginStateBean = new LoginStateBean(alreadyLoggedIn, accountId, nickName, avatar, gender, isGuest, isVip, accountHeaderInfo);
        resultCallback.replyResult(new Gson().toJson(loginStateBean));
        // The callback is dropped after the reply, so a second sendResult on this object throws
        // NullPointerException instead of replying twice.
        resultCallback = null;
    }

    public void sendResult(boolean alreadyLoggedIn, String accountId, String nickName, String avatar, int gender, boolean isGuest, boolean isVip) {
        LoginStateBean loginStateBean = new LoginStateBean(alreadyLoggedIn, accountId, nickName, avatar, gender, isGuest, isVip, null);
        resultCallback.replyResult(new Gson().toJson(loginStateBean));
        resultCallback = null;
    }

    public void sendResult(boolean loginResult) {
        // Builds the JSON by hand; for example, true gives { "alreadyLoggedIn": true}.
        resultCallback.replyResult("{ \"alreadyLoggedIn\": " + loginResult + "}");
        resultCallback = null;
    }
}
