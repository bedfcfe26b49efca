package com.ralbetec.android.business2.liteapp.packagegame;

import com.ralbetec.android.gameengine.base.tryplay.ITryPlayDialogCallback;
import com.ralbetec.android.gameengine.base.tryplay.ITryPlayService;

/**
 * Forwards try-play calls to tryPlayService. It must be set before the engine calls any method,
 * because none of the calls check for null. The engine's TryPlayManager reads isTryPlayEnabled as
 * "a member, no trial limit", isTryPlayOver as "a trial game", canTryPlay as "already tried" and
 * calls resetTryPlay once the trial counts as used: each goes to the host member of that meaning
 * (as GameServiceManager's bridge of the same host service does).
 */
class PackageApp$13 implements ITryPlayService {
    com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayService tryPlayService;
    @Override
    public boolean isTryPlayEnabled() {
        return tryPlayService.isVipMember();
    }

    @Override
    public boolean canTryPlay(String s) {
        return tryPlayService.isGameTried(s);
    }

    @Override
    public boolean isTryPlayOver(String s) {
        return tryPlayService.isTryPlayAllowed(s);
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
        tryPlayService.setGameTried(s);
    }

    @Override
    public void showTryPlayDialog(String s, ITryPlayDialogCallback iTryPlayDialogCallback) {
        tryPlayService.showTryPlayDialog(s, new com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayDialogCallback() {

        });
    }
}
