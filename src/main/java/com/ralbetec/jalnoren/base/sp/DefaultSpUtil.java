/*
 * Exposes one shared SharedPreferences-backed store named Jalnoren_DefaultSpUtil, created when the
 * class loads.
 */
package com.ralbetec.jalnoren.base.sp;

import com.ralbetec.jalnoren.base.interfaces.ISharePreference;

/**
 * 提供便于使用的单例
 */
public class DefaultSpUtil {
    private static ISharePreference instance = new DefaultSpUtilImpl("Jalnoren_DefaultSpUtil");

    public static ISharePreference getInstance() {
        return instance;
    }
}
