/*
 * Public handle for one registered target: state changes go to its LoadLayout on the main thread,
 * and setCallBack registers a hook that runs each time a given status page is shown.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import android.os.Handler;
import android.os.Looper;

import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;

/**
 * 一个注册目标的状态切换
 */
public class LoadService {
    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showSuccess() {
        onMainThread(loadLayout::showContent);
    }

    public void showCallback(Class<? extends Callback> callbackClass) {
        onMainThread(() -> loadLayout.showCallback(callbackClass));
    }

    /** Pages switch state from worker threads too (ColorMainFragment's load starts on IO); the views change on the main thread. */
    private static void onMainThread(Runnable change) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            change.run();
        } else {
            // Calls from other threads run later, in the order they were posted, since each post
            // goes to the main looper's queue.
            new Handler(Looper.getMainLooper()).post(change);
        }
    }

    /**
     * 状态页每次显示前调用 transport
     */
    public LoadService setCallBack(Class<? extends Callback> callbackClass, Transport transport) {
        // There is one transport per callback class, and a second call for the same class replaces
        // the first; returns this for chaining.
        loadLayout.setTransport(callbackClass, transport);
        return this;
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
