/*
 * Single-thread executor for event-map work. It owns a HandlerThread named MapEventThreadManager
 * and posts each runnable to that thread's Looper. Each runnable is wrapped so that an exception
 * is printed rather than escaping on the handler thread. Unlike BaseAnalysisThreadManager, it
 * posts whatever isRecordAsync reports.
 */
package com.ralbetec.jalnoren.analysis.core;

import android.os.Handler;
import android.os.HandlerThread;

import com.ralbetec.jalnoren.base.proxy.ThreadManager;

public class MapEventThreadManager {
    /**
     * Created when the class loads, which starts the thread; the constructor is public, so each
     * further instance starts its own thread.
     */
    private static MapEventThreadManager instance = new MapEventThreadManager();
    private Handler handler;
    private HandlerThread thread;

    public MapEventThreadManager() {
        try {
            ensureThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureThread() {
        if (thread == null || !thread.isAlive()) {
            // Shares the BaseAnalysisThreadManager class lock, so thread creation here and in the
            // analysis thread managers never overlaps.
            synchronized (BaseAnalysisThreadManager.class) {
                if (thread == null || !thread.isAlive()) {
                    thread = new HandlerThread(getThreadName());
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static MapEventThreadManager getInstance() {
        return instance;
    }

    protected String getThreadName() {
        return "MapEventThreadManager";
    }

    public void post(final Runnable runnable) {
        try {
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
            // Reached when ensureThread or handler.post throws; the runnable then goes to
            // ThreadManager.run instead.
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
