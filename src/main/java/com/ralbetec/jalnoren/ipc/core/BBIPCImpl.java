/*
 * Serves the receiving end of a remote call. insert reads the JSON request stored under
 * BBIPCHelper.KEY_IPC and parses it into a MethodItem. dealMethod then fixes the item and invokes
 * the named method by reflection. The return value is turned back into JSON, and IPCUtil places it
 * in a result Uri, so callers read it from that Uri's result query parameter.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.utils.ReflectCacheManager;

/**
 * describe：本地进程实现远程进程方法
 */
public class BBIPCImpl implements IPCInterface {

    private static final BBIPCImpl instance = new BBIPCImpl();

    /**
     * 方法及数据处理
     */
    private String dealMethod(MethodItem methodItem) {

        if (methodItem == null) {
            return null;
        }

        try {

            //进行数据修正
            methodItem.fix();
            // fix() runs before the call so the item's fields are adjusted first. A null return
            // from the method yields a null result, and the result Uri then has no result
            // parameter.
            Object result = reflectMethod(methodItem);
            return result == null ? null : IPCHelper.toJson(result);

        } catch (Throwable e) {

            // Failures, including the RuntimeException raised by reflectMethod, are logged with
            // the method description and become a null result.
            IPCHelper.log(BBIPCHelper.TAG, "反射异常 ：" + methodItem.toString() + "\nmsg:" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 反射指定方法
     *
     * @param item 方法信息
     * @return 方法返回值
     */
    @SuppressWarnings("ConstantConditions")
    private Object reflectMethod(MethodItem item) {

        if (item == null) {
            return null;
        }

        try {

            // Static calls need only the class name. Instance calls also pass instanceName to
            // ReflectCacheManager.
            if (item.isStaticMethod()) {
                return ReflectCacheManager.invokeStaticMethod(item.className, item.methodName, item.paramTypes, item.args);

            } else {
                return ReflectCacheManager.invokeInstanceMethod(item.className, item.instanceName, item.methodName, item.paramTypes, item.args);
            }


        } catch (Throwable e) {
            // Wrapping checked reflection errors lets them propagate unchecked to the catch in
            // dealMethod.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Uri insert(Context context, ContentValues cv) {

        // A null ContentValues returns null. So does any Throwable while parsing or building the
        // Uri, instead of a Uri.
        if (cv == null) {
            return null;
        }

        try {

            // 反射调用方法并将结果转换为json，需要使用方法的返回值
            String methodResult = dealMethod(IPCHelper.fromJson(cv.getAsString(BBIPCHelper.KEY_IPC), MethodItem.class));
            return IPCUtil.getCommonResultUri(methodResult);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static BBIPCImpl getInstance() {
        return instance;
    }
}
