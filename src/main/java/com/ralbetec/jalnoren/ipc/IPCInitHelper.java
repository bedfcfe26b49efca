/*
 * Sets up IPCHelper's context, debug flag or thread pool, then calls
 * IPCProcessProvider.getInstance() so the provider singleton exists before use.
 */
package com.ralbetec.jalnoren.ipc;

import android.content.Context;

import com.ralbetec.jalnoren.ipc.aidl.IPCProcessProvider;
import com.ralbetec.jalnoren.ipc.core.IThreadPool;

public class IPCInitHelper {

    public static void init(Context context) {
        IPCHelper.setContext(context);
        // Called only for the side effect of creating the instance. The return value is discarded.
        IPCProcessProvider.getInstance();
    }

    public static void setDebug(boolean isDebug) {
        IPCHelper.setDebug(isDebug);
    }

    public static void setThreadPool(IThreadPool threadPool) {
        IPCHelper.setThreadPool(threadPool);
    }

    public static void init(Context context, boolean isDebug) {
        IPCHelper.setContext(context);
        IPCHelper.setDebug(isDebug);
        IPCProcessProvider.getInstance();
    }
}
