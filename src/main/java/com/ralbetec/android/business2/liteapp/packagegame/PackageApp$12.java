/*
 * Connects the engine's account service to the host's OnBusinessAccountService. login hands its
 * four arguments to onAccountChanged, and isLogin answers false while no host callback is
 * assigned.
 */
package com.ralbetec.android.business2.liteapp.packagegame;

import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnBusinessAccountService;
import com.ralbetec.android.gameengine.base.account.IBusinessAccountService;

class PackageApp$12 implements IBusinessAccountService {
    OnBusinessAccountService accountCallback;

    @Override
    public void login(String s, String s1, String s2, int accountType) {
        if (accountCallback != null) {
            accountCallback.onAccountChanged(s, s1, s2, accountType);
        }
    }

    @Override
    public boolean isLogin() {
        return accountCallback != null && accountCallback.isLogin();
    }
}
