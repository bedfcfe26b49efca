package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.ralbetec.jalnoren.ipc.IPCHelper;

/**
 * Sends values to the main process's IPC ContentProvider and reads the result it returns.
 */
public class BaseIPCHelper {

    protected String executeString(ContentValues values) {
        ContentResolver resolver = IPCHelper.getAppContext().getContentResolver();
        Uri result = resolver.insert(Uri.parse(IPCUtil.getContentUri()), values);
        return IPCUtil.getCommonResultParameter(result);
    }
}
