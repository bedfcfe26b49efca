package com.ralbetec.jalnoren.engine;

import com.ralbetec.android.base.util.L;

public class EngineLogHelper {
    static IEngineLog mLogImpl;
    static final String LOT_HEAD = "EngineManager";
    public static void printLog(String TAG,Object... tips){
        // Every tag gets a fixed prefix, e.g. "EngineCallback" becomes
        // "EngineManager#EngineCallback".
        TAG = LOT_HEAD + "#" + TAG;
        // A logger set through setLogImpl replaces the default L output entirely.
        if (mLogImpl != null) {
            mLogImpl.printLog(TAG, tips);
        } else {
            L.infoFormat(TAG, tips);
        }

    }

    public static void setLogImpl(IEngineLog logImpl) {
        mLogImpl = logImpl;
    }

    public interface IEngineLog{
        void printLog(String TAG,Object... tip);
    }
}
