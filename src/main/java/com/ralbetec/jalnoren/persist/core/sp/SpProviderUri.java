/*
 * Shared names for the ContentValues keys, the action values and the result query parameter that
 * SpContentProvider.handleAction reads and writes, plus the provider's content URI.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

/**
 * 基于ContentProvider的跨进程读写
 */
public final class SpProviderUri {
    /**
     * SP文件名称
     */
    public static final String KEY_SP_NAME = "KEY_SP_NAME";
    /**
     * 操作类型
     */
    public static final String KEY_ACTION = "KEY_ACTION";
    /**
     * 缓存是否是同步提交
     */
    public static final String KEY_SAVE_USE_COMMIT = "KEY_SAVE_USE_COMMIT";
    /**
     * 字段类型
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * 字段名称
     */
    public static final String KEY_NAME = "KEY_NAME";
    /**
     * 字段值
     */
    public static final String KEY_VALUE = "KEY_VALUE";
    /**
     * 返回结果的参数名
     */
    public static final String KEY_RESULT = "result";
    /**
     * 保存SP
     */
    public static final String ACTION_SAVE = "save";
    /**
     * 读取SP
     */
    public static final String ACTION_GET = "get";
    /**
     * 判断是否包含SP
     */
    public static final String ACTION_CONTAINS = "contains";
    /**
     * 移除SP
     */
    public static final String ACTION_REMOVE = "remove";
    /**
     * 清除SP
     */
    public static final String ACTION_CLEAR = "clear";

    /**
     * 获取IPC通信的Uri
     */
    public static String getContentUri() {
        if (TextUtils.isEmpty(AppInfoHolder.packageName)) {
            AppInfoHolder.packageName = BBModuleManager.getContext().getPackageName();
        }
        return "content://"
                + AppInfoHolder.packageName
                + ".ipcsphelper";
    }

}
