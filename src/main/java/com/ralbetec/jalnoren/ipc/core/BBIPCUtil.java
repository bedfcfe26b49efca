package com.ralbetec.jalnoren.ipc.core;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.utils.ReflectCacheManager;

/**
 * Runs, in this process, a call that arrived as MethodItem JSON.
 */
public class BBIPCUtil {

    /**
     * The method's return value, or null when it returns nothing or the call fails.
     */
    public static Object dealMethod(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        MethodItem item = null;
        try {
            item = IPCHelper.fromJson(content, MethodItem.class);
            if (item == null) {
                return null;
            }
            item.fix();
            if (item.isStaticMethod()) {
                return ReflectCacheManager.invokeStaticMethod(item.className, item.methodName, item.paramTypes, item.args);
            }
            return ReflectCacheManager.invokeInstanceMethod(item.className, item.instanceName, item.methodName, item.paramTypes, item.args);
        } catch (Throwable e) {
            IPCHelper.logE(IPCHelper.TAG, "IPC 方法执行异常：" + item + " " + e);
        }
        return null;
    }
}
