package com.ralbetec.jalnoren.cocos2dx;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the engine view's lifecycle work: on the UI thread when BBCocos2dxHelper says so (the
 * default), otherwise in order on one background thread.
 */
public class Cocos2dxLifeCycleThreadManager {
    private static final Cocos2dxLifeCycleThreadManager INSTANCE = new Cocos2dxLifeCycleThreadManager();
    private ExecutorService executor;

    public static Cocos2dxLifeCycleThreadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void post(Runnable runnable) {
        if (BBCocos2dxHelper.lifeCycleOnUIThread()) {
            BBCocos2dxHelper.runOnUiThread(runnable);
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(runnable);
    }
}
