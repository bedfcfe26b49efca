package com.ralbetec.jalnoren.base.template;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One background HandlerThread named by the subclass's tag, started on first use; posted tasks
 * run on it in order.
 */
public abstract class HandlerThreadManager {

    private Handler handler;

    protected abstract String getThreadTag();

    private synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread(getThreadTag());
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
