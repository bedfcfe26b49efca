/*
 * Exposes network-change monitoring as a module: a lazily created singleton that passes each
 * IBBNetWorkChange call on to a NetWorkChangeImpl held in a static field. initModule must run
 * first, because before it, and after destroyModule or release, postNetState and the listener
 * calls do nothing while the implementation is null. destroyModule clears both static fields, so
 * the next getInstance builds a fresh module.
 */
package com.ralbetec.android.networkchange;

import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;

public class BBNetWorkChange extends BaseModule implements IBBNetWorkChange {

    /**
     * Static, so it is shared by every instance; it is created only through initModule and cleared
     * in destroyModule.
     */
    private static volatile IBBNetWorkChange mImpl;

    private static volatile BBNetWorkChange instance;

    private BBNetWorkChange(Context mContext) {
        super(mContext);
    }

    /**
     * Double-checked locking on the volatile field; the context from the first call is kept and
     * later contexts are ignored until destroyModule resets instance.
     */
    public static BBNetWorkChange getInstance(Context mContext) {
        if (instance == null) {
            synchronized (BBNetWorkChange.class) {
                if (instance == null) {
                    instance = new BBNetWorkChange(mContext);
                }
            }
        }
        return instance;
    }

    private IBBNetWorkChange initImpl() {
        if (mImpl != null) {
            return mImpl;
        }
        mImpl = new NetWorkChangeImpl();
        return mImpl;
    }

    @Override
    public String desc() {
        // Debug mode gives an empty string, otherwise null.
        return isDebug ? "" : null;
    }

    @Override
    public void destroyModule() {
        if (mImpl != null) {
            mImpl.destroyModule();
            mImpl = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    @Override
    public String getModuleName() {
        return "network_change";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public void initModule() {
        // initImpl reuses an existing implementation, so a repeated initModule calls initModule
        // again on the same object.
        mImpl = initImpl();
        mImpl.initModule();
        try {
            // A ModuleExistException is only printed, so initModule still completes.
            BBModuleManager.register(getModuleName(), instance);
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postNetState(int netWorkType, int lastNetType) {
        if (mImpl != null) {
            mImpl.postNetState(netWorkType, lastNetType);
        }
    }

    @Override
    public void registerPageNetWorkChangeListener(Object object) {
        if (mImpl != null) {
            mImpl.registerPageNetWorkChangeListener(object);
        }
    }

    @Override
    public void release() {
        destroyModule();
    }

    @Override
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    @Override
    public void unregisterPageNetWorkChangeListener(Object object) {
        if (mImpl != null) {
            mImpl.unregisterPageNetWorkChangeListener(object);
        }
    }

}
