/*
 * A base xUtils download callback that does nothing on progress, success or error and keeps only a
 * cancelled flag, which cancel() raises and onWaiting() clears. Subclasses such as ManagerCallBack
 * override the handlers they need, and setCancelable attaches the handle that cancel() forwards
 * to.
 */
package com.ralbetec.jalnoren.android.download.callback;

import android.util.Log;

import java.io.File;

import org.xutils.common.Callback;

public class DownloadCallback
        implements Callback.CommonCallback<File>,
        Callback.ProgressCallback<File>,
        Callback.Cancelable {

    private boolean cancelled = false;
    private Cancelable cancelable;

    @Override
    public void onWaiting() {
        cancelled = false;
    }

    @Override
    public void onStarted() {}

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {}

    @Override
    public void cancel() {
        cancelled = true;
        // Without a handle from setCancelable, cancel only raises the flag.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        Log.e("CancelledException", "取消任务");
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void onSuccess(File file) {
    }

    @Override
    public void onFinished() {

    }

    public void setCancelable(Cancelable cancelable) {
        this.cancelable = cancelable;
    }
}
