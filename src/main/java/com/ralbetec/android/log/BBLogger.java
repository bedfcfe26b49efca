/*
 * Module wrapper that owns one process-wide log implementation and registers itself with
 * BBModuleManager under the name "log". getInstance creates the single BBLogger lazily with
 * double-checked locking; init then creates or keeps an IBBLog, configures it with the tag and
 * registers the instance. The implementation lives in a static field shared by every caller, so
 * registLogImpl takes effect only before the first init or after release has cleared it.
 */
package com.ralbetec.android.log;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.android.base.module.ILog;

public class BBLogger extends BaseModule<ILog> {

    private static volatile BBLogger instance;

    /**
     * getIModuleImpl returns this field, so it returns null before any implementation is set and
     * after release.
     */
    private static volatile IBBLog mImpl;

    public static final int SUPPORT_LOG_KLOG = 1;

    private BBLogger(Context context, boolean isDebug) {
        super(context, isDebug);
    }

    /**
     * Context and isDebug are used only by the call that creates the instance; later calls return
     * it unchanged.
     */
    public static BBLogger getInstance(Context context, boolean isDebug) {
        if (instance == null) {
            synchronized(com.ralbetec.android.log.BBLogger.class) {
                if (instance == null) {
                    instance = new BBLogger(context, isDebug);
                }
            }
        }
        return instance;
    }

    private static IBBLog initImpl(int type) {
        if (mImpl != null) {
            return mImpl;
        }
        // Only type 0 and SUPPORT_LOG_KLOG create a KLogImpl here; for other types init relies on
        // a logger already given to registLogImpl.
        if (type == 0 || type == SUPPORT_LOG_KLOG) {
            mImpl = new KLogImpl();
        }
        return mImpl;
    }

    public void init(int type, boolean debug, String tag) {
        initImpl(type);
        // A null or empty tag is replaced by "bblog".
        if (TextUtils.isEmpty(tag)) {
            mImpl.setup(type, debug,"bblog");
        } else {
            mImpl.setup(type, debug, tag);
        }
        // Registration runs on each init; if the module name is already registered, the exception
        // is printed and init returns normally.
        try {
            BBModuleManager.register(getModuleName(), instance);
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    public void registLogImpl(IBBLog logger) {
        // The first implementation wins: once mImpl is set, later loggers are ignored, and a null
        // logger is always ignored.
        if (mImpl == null && logger != null) {
            mImpl = logger;
        }
    }

    @Override
    public void release() {
        if (mImpl == null) {
            return;
        }
        mImpl = null;
    }

    @Override
    public void setDebug(boolean debug) {
        super.setDebug(debug);
    }

    @Override
    public ILog getIModuleImpl() {
        return mImpl;
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String getModuleName() {
        return "log";
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public String desc() {
        return isDebug ? "" : null;
    }
}
