package com.ralbetec.android.util;

import com.ralbetec.android.base.BBModuleManager;

/**
 * Tells whether this process was started normally or brought back by the system after it was
 * killed for memory (the modules were then never initialised, and screens must not run).
 */
public class ResidueMemoryUtils {

    private static final ResidueMemoryUtils INSTANCE = new ResidueMemoryUtils();

    public static ResidueMemoryUtils getInstance() {
        return INSTANCE;
    }

    /**
     * True when the modules have been initialised in this process.
     */
    public boolean isNeedInitModule() {
        return BBModuleManager.isReady();
    }
}
