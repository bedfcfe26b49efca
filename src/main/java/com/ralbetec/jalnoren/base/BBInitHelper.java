package com.ralbetec.jalnoren.base;

import android.app.Application;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.jalnoren.base.baseproxy.BaseLogModule;
import com.ralbetec.jalnoren.base.manager.DateWrapper;
import com.ralbetec.jalnoren.base.manager.ProcessForegroundHelper;

public class BBInitHelper {
    /**
     * Passes isDebug to the module manager and also uses it to turn on external storage, which in
     * turn makes BBHelper.isDebugEnabled true.
     */
    public static void initCore(Application app, boolean isDebug) {
        BBModuleManager.init(app, isDebug);
        BBHelper.setExternalStorageEnabled(isDebug);
        DateWrapper.getInstance().resetSync();
        ProcessForegroundHelper.getInstance().register(app);
    }

    /**
     * Initializes the module manager without the debug flag, then BBHelper, which loads the names
     * and the app info.
     */
    public static void initModulesAndHelper(Application app) {
        BBModuleManager.init(app);
        BBHelper.init(app);
    }

    public static void registerLogModule() {
        // Ignores ModuleExistException, so calling this again after the "log" module is registered
        // does nothing.
        try {
            BBModuleManager.register("log", new BaseLogModule());
        } catch (ModuleExistException e) {
        }
    }
}
