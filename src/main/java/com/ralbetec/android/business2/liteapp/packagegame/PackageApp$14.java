/*
 * Connects the host reward-ad service to the engine's reward-ad interface. Each engine query
 * returns the host value named in its body; for example, getCooldown reads getLastShownTime and
 * isPlaying reads isEnabled. No method checks for null, so rewardAdService must be assigned before
 * the engine calls in. initEngine does this before it registers the bridge.
 */
package com.ralbetec.android.business2.liteapp.packagegame;

import com.ralbetec.android.gameengine.base.rewardad.IGameRewardAdService;
import com.ralbetec.android.gameengine.base.rewardad.IRewardAdDialogCallback;

class PackageApp$14 implements IGameRewardAdService {
    com.ralbetec.android.business2.liteapp.base.interfaces.IGameRewardAdService rewardAdService;
    @Override
    public boolean isAvailable() {
        return rewardAdService.isAvailable();
    }

    @Override
    public boolean isLoaded() {
        return rewardAdService.isLoaded();
    }

    @Override
    public long getCooldown() {
        return rewardAdService.getLastShownTime();
    }

    @Override
    public String getCurrentGameId() {
        return rewardAdService.getAdUnitId();
    }

    @Override
    public boolean isPlaying() {
        return rewardAdService.isEnabled();
    }

    @Override
    public void showRewardAd(String gameId, IRewardAdDialogCallback callback) {
        rewardAdService.showRewardAd(gameId, new com.ralbetec.android.business2.liteapp.base.interfaces.IRewardAdDialogCallback() {
        });
    }
}
