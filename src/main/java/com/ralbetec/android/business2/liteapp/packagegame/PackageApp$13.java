package com.ralbetec.android.business2.liteapp.packagegame;

import com.ralbetec.android.gameengine.base.tryplay.ITryPlayDialogCallback;
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayService;

/**
 * Forwards try-play calls to tryPlayService. It must be set before the engine calls any method,
 * because none of the calls check for null.
 */
class PackageApp$13 implements ITryPlayService {
    com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayService tryPlayService;
    @Override
    public boolean isTryPlayEnabled() {
        return tryPlayService.isTryPlayEnabled();
    }

    @Override
    public boolean canTryPlay(String s) {
        return tryPlayService.isTryPlayAllowed(s);
    }

    @Override
    public boolean isTryPlayOver(String s) {
        return tryPlayService.isTryPlayExpired(s);
    }

    @Override
    public long getTryPlayDuration() {
        return tryPlayService.getTryPlayDuration();
    }

    @Override
    public long getTryPlayRemaining(String s) {
        return tryPlayService.getRemainingTryPlayTime(s);
    }

    @Override
    public void resetTryPlay(String s) {
        tryPlayService.startTryPlay(s);
    }

    @Override
    public void showTryPlayDialog(String s, ITryPlayDialogCallback iTryPlayDialogCallback) {
        tryPlayService.showTryPlayDialog(s, new com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayDialogCallback() {

        });
    }
}
