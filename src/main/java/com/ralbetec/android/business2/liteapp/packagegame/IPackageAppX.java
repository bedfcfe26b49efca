package com.ralbetec.android.business2.liteapp.packagegame;

import com.ralbetec.android.business2.liteapp.base.interfaces.IGameRewardAdService;
import com.ralbetec.android.business2.liteapp.base.interfaces.IPackageApp;
import com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayService;
import com.ralbetec.android.business2.liteapp.packagegame.callback.OnRequestEventListener;
import com.ralbetec.android.business2.liteapp.packagegame.callback.OnServiceGameInfoListener;

/**
 * Adds request and game-info listeners and the host's trial and reward-ad services to IPackageApp.
 * Setters return this interface for chaining.
 */
public interface IPackageAppX extends IPackageApp {
    IPackageAppX setRequestEventListener(OnRequestEventListener requestEventListener);
    IPackageAppX setServiceGameInfoListener(OnServiceGameInfoListener serviceGameInfoListener);
    IPackageAppX setTryPlayService(ITryPlayService tryPlayService);
    IPackageAppX setGameRewardAdService(IGameRewardAdService gameRewardAdService);
}
