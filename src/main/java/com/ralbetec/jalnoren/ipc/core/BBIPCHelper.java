/*
 * Sends a remote-call request, given as a JSON string, through the base IPC helper and returns its
 * string reply. The single shared instance is created eagerly.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ipc.IPCHelper;

/**
 * describe：调用远程方法实现类
 */
public class BBIPCHelper extends BaseIPCHelper {

    public static final String TAG = "BBIPCHelper";
    public static final String KEY_IPC = "KEY_IPC";
    private static BBIPCHelper instance = new BBIPCHelper();

    public String communicate(String json) {

        // Null or empty JSON returns null without any IPC. Any Throwable during the call is
        // printed and also yields null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            //查询远程服务进程获取方法
            ContentValues mSearchValues = new ContentValues();
            mSearchValues.put(KEY_IPC, json);
            return executeString(mSearchValues);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static BBIPCHelper getInstance() {
        return instance;
    }

    /**
     * 判断远程服务是否可供调用。
     */
    public boolean isAvailable() {

        // True only when IPCHelper reports that the current process is not the main process.
        return !IPCHelper.isMainProcess();
    }
}
