/*
 * Forwards install callbacks to a wrapped listener held through a weak reference, so this wrapper
 * does not keep the listener alive; once the listener has been collected, each callback is
 * silently dropped.
 */
package com.ralbetec.android.packmanager;

import com.ralbetec.android.gameengine.base.packagemanager.ifs.IGameInstallListener;

import java.lang.ref.WeakReference;

public class GameInstallListener implements IGameInstallListener {

    private WeakReference listenerRef;

    public GameInstallListener(IGameInstallListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void installSuccess() {
        IGameInstallListener listener = (IGameInstallListener) listenerRef.get();
        if (listener != null) {
            listener.installSuccess();
        }
    }

    @Override
    public void unzipFailed(String errorMsg) {
        IGameInstallListener listener = (IGameInstallListener) listenerRef.get();
        if (listener != null) {
            listener.unzipFailed(errorMsg);
        }
    }
}
