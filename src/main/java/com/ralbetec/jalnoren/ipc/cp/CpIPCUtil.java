package com.ralbetec.jalnoren.ipc.cp;

import android.net.Uri;

/**
 * The content Uri of an IPC authority, and the result Uri a provider returns: the result JSON and
 * its type name as query parameters.
 */
public class CpIPCUtil {

    public static final String CONTENT = "content://";
    public static final String IPC_RESULT_KEY = "result";
    public static final String IPC_RESULT_TYPE_KEY = "type";

    public static String getContentUri(String authority) {
        return CONTENT + authority;
    }

    public static Uri getCommonResultUri(String authority, String jsonResult, String resultType) {
        Uri.Builder builder = Uri.parse(getContentUri(authority)).buildUpon();
        if (jsonResult != null) {
            builder.appendQueryParameter(IPC_RESULT_KEY, jsonResult);
        }
        if (resultType != null) {
            builder.appendQueryParameter(IPC_RESULT_TYPE_KEY, resultType);
        }
        return builder.build();
    }

    public static String getCommonResultParameter(Uri result) {
        return result == null ? null : result.getQueryParameter(IPC_RESULT_KEY);
    }

    public static String getCommonResultType(Uri result) {
        return result == null ? null : result.getQueryParameter(IPC_RESULT_TYPE_KEY);
    }
}
