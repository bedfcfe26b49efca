/*
 * Reads and writes graft settings through two stores: the graft type and Cocos library path live
 * in GraftSpManager, while the MMKV default path lives in DefaultSpUtil. The graft type is also
 * cached in a static field. The enabled flag is held only in memory and starts false in each
 * process. A reflective helper builds an instance from a class name.
 */
package com.ralbetec.jalnoren.graft;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.sp.DefaultSpUtil;
import com.ralbetec.jalnoren.graft.core.GraftSpManager;

import java.lang.reflect.InvocationTargetException;

public class BBGraftHelper {
    private static String graftType;
    private static boolean enabled;

    /**
     * Looks up the public constructor whose parameter types match parameterTypes exactly and calls
     * it with args; lookup or construction failures surface as the declared checked exceptions.
     */
    protected static Object createInstance(String className, Object[] args, Class[] parameterTypes) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        return Class.forName(className).getConstructor(parameterTypes).newInstance(args);
    }

    public static String getCocosSoPath() {
        // Null when no path has been stored.
        return GraftSpManager.getInstance().getString("CocosSoPath", null);
    }

    public static String getGraftType() {
        // Only a non-empty cached value is reused; while the stored value is empty, each call
        // reads the store again.
        if (TextUtils.isEmpty(graftType)) {
            graftType = GraftSpManager.getInstance().getString("GraftType", "");
        }
        return graftType;
    }

    public static String getMMKVDefaultPath() {
        return DefaultSpUtil.getInstance().getString("MMKVDefaultPath", null);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void setGraftType(String maintype) {
        graftType = maintype;
        GraftSpManager.getInstance().putString("GraftType", graftType);
    }

    public static void setMMKVDefaultPath(String mmkv) {
        Log.e("BBGraft", "setMMKVDefaultPath:" + mmkv + " ProcessName:" + BBHelper.getProcessName());
        DefaultSpUtil.getInstance().putString("MMKVDefaultPath", mmkv);
    }
}
