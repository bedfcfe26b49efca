/*
 * Forwards game-deletion events to a lite-app delete callback. Success, failure and the final
 * all-done event map one to one onto onDeleteSuccess, onDeleteError and onDeleteFinish. While
 * deleteCallback is null, every event is dropped.
 */
package com.ralbetec.android.business2.liteapp.own;

import com.ralbetec.android.business2.liteapp.base.callback.LiteAppDeleteCallback;
import com.ralbetec.android.game.GameDeleteTask;

class OwnLiteApp$3 implements GameDeleteTask.GameDeleteCallback {

    LiteAppDeleteCallback deleteCallback;

    @Override
    public void onGameDeletedSuccess(String gameId) {
        if (deleteCallback != null) {
            deleteCallback.onDeleteSuccess(gameId);
        }
    }

    @Override
    public void onGameDeletedFailed(String gameId) {
        if (deleteCallback != null) {
            deleteCallback.onDeleteError(gameId);
        }
    }

    @Override
    public void onAllGameDeletedCompleted() {
        if (deleteCallback != null) {
            deleteCallback.onDeleteFinish();
        }
    }
}
