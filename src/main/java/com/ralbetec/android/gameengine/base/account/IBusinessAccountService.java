/*
 * Contract for checking login state and logging in for a game.
 */
package com.ralbetec.android.gameengine.base.account;

public interface IBusinessAccountService {
    boolean isLogin();

    void login(String account, String channel, String extra, int gameId);
}
