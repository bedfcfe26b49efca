/*
 * Builds and reads the Uri that carries a remote call's JSON result. The content URI string is
 * appended as a path segment, and the JSON goes in the result query parameter, which
 * getCommonResultParameter reads back.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.net.Uri;

import com.ralbetec.jalnoren.ipc.IPCHelper;

/**
 * describe：跨进程通信工具
 */

public class IPCUtil {


    public static final String CONTENT = "content://";

    public static final String IPC_RESULT_KEY = "result";

    /**
     * 跨进程调用方法成功，返回结果
     *
     * @param jsonResult 返回的json格式数据
     * @return uri 携带jsonResult数据
     */
    public static Uri getCommonResultUri(String jsonResult) {

        Uri.Builder mBuilder = new Uri.Builder().
                appendPath(getContentUri());

        // A null result adds no query parameter, so getCommonResultParameter later returns null
        // for it.
        if (jsonResult != null) {
            mBuilder.appendQueryParameter(IPC_RESULT_KEY, jsonResult);
        }
        return mBuilder.build();
    }

    public static Uri.Builder getCommonResultUriBuilder(String jsonResult) {

        Uri.Builder mBuilder = new Uri.Builder().
                appendPath(getContentUri());

        if (jsonResult != null) {
            mBuilder.appendQueryParameter(IPC_RESULT_KEY, jsonResult);
        }
        // Returns the builder rather than a Uri, so callers can append more parameters before
        // building.
        return mBuilder;
    }

    public static String getAuthority() {
        return IPCHelper.getPackageName() + ".ipchelper";
    }

    /**
     * 查询返回结果
     *
     * @param result 查询参数
     * @return 查询出的返回结果
     */
    @SuppressWarnings("WeakerAccess")
    public static String getCommonResultParameter(Uri result) {

        // A null Uri reads as a null result. Otherwise the decoded value of the result parameter
        // is returned.
        if (result == null) {
            return null;
        }
        return result.getQueryParameter(IPC_RESULT_KEY);
    }

    public static String getContentUri() {

        return CONTENT + getAuthority();
    }
}
