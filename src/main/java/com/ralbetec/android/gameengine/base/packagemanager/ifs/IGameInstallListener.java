/*
 * Reports the unzip install outcome; progress and cancellation have empty defaults, so
 * implementers may skip them.
 */
package com.ralbetec.android.gameengine.base.packagemanager.ifs;

public interface IGameInstallListener {
    void unzipFailed(String errorMsg);

    default void unzipProgressUpdate(String progress) {
    }

    void installSuccess();

    default void cancelled() {
    }
}
