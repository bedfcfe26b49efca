/*
 * Base for single-thread executors. Each instance owns a HandlerThread named by the subclass and
 * posts work to that thread's Looper. When AnalysisHelper.isRecordAsync() is false, the work runs
 * inline on the caller's thread instead. The thread is started in the constructor and started
 * again in post if it has died.
 */
package com.ralbetec.jalnoren.analysis.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.ralbetec.jalnoren.analysis.AnalysisHelper;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;

public abstract class BaseAnalysisThreadManager {
    private HandlerThread thread;
    private Handler handler;

    public BaseAnalysisThreadManager() {
        // getThreadName is called from here, during superclass construction, so a subclass must
        // return a name that does not depend on its own fields.
        try {
            ensureThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureThread() {
        if (thread == null || !thread.isAlive()) {
            // Locks the class object, which MapEventThreadManager and every subclass share, so
            // thread creation across all of them is serialised.
            synchronized (BaseAnalysisThreadManager.class) {
                if (thread == null || !thread.isAlive()) {
                    thread = new HandlerThread(getThreadName());
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    protected abstract String getThreadName();

    public void post(final Runnable runnable) {
        try {
            if (!AnalysisHelper.isRecordAsync()) {
                runnable.run();
                return;
            }
            ensureThread();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Any exception inside the try, including one thrown by the runnable in the
            // synchronous branch, hands the runnable to ThreadManager.run.
            ThreadManager.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        }
    }
}
