/*
 * Registers the game-scan feature as a module and forwards each IGameScan call to one shared
 * GameScanImpl. The module is a lazily created singleton, and init picks the implementation from
 * the module name given in IModuleInfo. Until init has produced an implementation, activityResult,
 * release and startScan do nothing. The implementation is held in a static field, so it outlives
 * any single GameScan instance.
 */
package com.ralbetec.jalnoren.game.gamescan;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.jalnoren.game.scanbase.interfaces.IGameScan;
import com.ralbetec.jalnoren.game.scanbase.interfaces.IScanResultListener;

public class GameScan extends BaseModule implements IGameScan {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile GameScan instance;
    protected static GameScan getInstance() {
       if (instance == null) {
                    synchronized (GameScan.class) {
                        if (instance == null) {
                            instance = new GameScan();
                        }
                    }
       }
       return instance;
    }

    private static volatile GameScanImpl mImpl;

    /**
     * Returns the existing implementation if there is one. Otherwise it creates one when the name
     * is empty or equals "ScanGame" ignoring case, and leaves it null for any other name.
     */
    private GameScanImpl initImpl(String moduleName) {
        if (mImpl != null) {
            return mImpl;
        }
        if (TextUtils.isEmpty(moduleName)) {
            mImpl = new GameScanImpl();
            return mImpl;
        }
        if (moduleName.equalsIgnoreCase("ScanGame")) {
            mImpl = new GameScanImpl();
        }
        return mImpl;
    }

    @Override
    public String desc() {
        return null;
    }

    @Override
    public Object getIModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return "GameScan";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    @Override
    public void activityResult(Activity activity, int requestCode, int resultCode, Intent data,
                               IScanResultListener listener) {
        if (mImpl != null) {
            mImpl.activityResult(activity, requestCode, resultCode, data, listener);
        }
    }

    @Override
    public void init(IModuleInfo iModuleInfo, IInitResultListener iInitResultListener) throws Exception {
        if (iModuleInfo == null) {
            return;
        }
        mImpl = initImpl(iModuleInfo.getModuleName());
        if (mImpl != null) {
            mImpl.init(iModuleInfo, iInitResultListener);
        }
    }

    @Override
    public void release() {
        if (mImpl != null) {
            mImpl.release();
        }
    }

    @Override
    public void startScan(Activity activity, IScanResultListener iScanResultListener) {
        if (mImpl != null) {
            mImpl.startScan(activity, iScanResultListener);
        }
    }

    private GameScan() {
        // The base module is built with the context held by BBModuleManager, so that context must
        // be set before getInstance first runs.
        super(BBModuleManager.getContext());
    }
}
