/*
 * Provides the process-wide BBPay module instance through a lazily loaded holder class, and allows
 * module initialization only for tags that ModuleTypeMode recognizes.
 */
package com.ralbetec.android.pay.library;

import com.ralbetec.android.modulelibrary.BBModule;
import com.ralbetec.android.pay.library.mode.ModuleTypeMode;

public class BBPay extends BBModule {

    private BBPay() {

    }

    public static BBPay getDefault() {
        return SingletonHolder.instant;
    }

    @Override
    public boolean allowedInitModule(String tag) {
        return ModuleTypeMode.containKey(tag);
    }

    private static class SingletonHolder {
        public static final BBPay instant = new BBPay();
    }
}
