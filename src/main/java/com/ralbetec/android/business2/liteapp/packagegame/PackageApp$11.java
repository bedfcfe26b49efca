/*
 * Passes the result of an engine package delete on to the host's LiteAppDeleteCallback. A null
 * callback drops every event without error, and a failure reaches the host as onDeleteError
 * carrying the engine's error message.
 */
package com.ralbetec.android.business2.liteapp.packagegame;

import com.ralbetec.android.business2.liteapp.base.callback.LiteAppDeleteCallback;
import com.ralbetec.android.gameengine.library.PackageDeleteTask;

class PackageApp$11 implements PackageDeleteTask.PackageDeleteCallback {
    LiteAppDeleteCallback callback;

    @Override
    public void onDeleteSuccess(String message) {
        if (this.callback != null) {
            this.callback.onDeleteSuccess(message);
        }
    }

    @Override
    public void onDeleteFinish() {
        if (this.callback != null) {
            this.callback.onDeleteFinish();
        }
    }

    @Override
    public void onDeleteFail(String errMsg) {
        if (this.callback != null) {
            this.callback.onDeleteError(errMsg);
        }
    }
}
