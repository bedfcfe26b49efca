/*
 * Provides one shared scan module whose init check accepts a module name only if ScanMode lists it
 * as supported.
 */
package com.ralbetec.jalnoren.game.scanbase;

import com.ralbetec.android.modulelibrary.BBModule;
import com.ralbetec.jalnoren.game.scanbase.mode.ScanMode;

public class BBScan extends BBModule {
    private BBScan() {
    }

    private static class SingletonHolder {
        /**
         * Created once, the first time getInstance loads the holder class.
         */
        public static final BBScan instance = new BBScan();
    }

    public static BBScan getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public boolean allowedInitModule(String moduleName) {
        return ScanMode.isSupported(moduleName);
    }
}
