package com.ralbetec.jalnoren.ipc.cp;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.aidl.BBIPCMessage;
import com.ralbetec.jalnoren.ipc.aidl.IpcServerManager;
import com.ralbetec.jalnoren.ipc.core.BBIPCUtil;
import com.ralbetec.jalnoren.ipc.core.CpIPCHelper;
import com.ralbetec.jalnoren.ipc.core.IPCInterface;

/**
 * Handles a BBIPCMessage that CpIPCHelper inserted into this process's provider. The main process
 * routes it like an AIDL message (here, to a tag's process, or to all); any other process runs it
 * itself.
 */
public class CpIPCImpl implements IPCInterface {

    private static final CpIPCImpl instance = new CpIPCImpl();

    public static CpIPCImpl getInstance() {
        return instance;
    }

    @Override
    public Uri insert(Context context, ContentValues cv) {
        if (cv == null) {
            return null;
        }
        BBIPCMessage message = IPCHelper.fromJson(cv.getAsString(CpIPCHelper.KEY_IPC), BBIPCMessage.class);
        if (message == null) {
            return null;
        }
        String[] result;
        if (IPCHelper.isMainProcess()) {
            result = IpcServerManager.getInstance().sendMessage(message);
        } else {
            Object o = BBIPCUtil.dealMethod(message.getContent());
            result = o == null ? null : new String[]{IPCHelper.toJson(o), o.getClass().getName()};
        }
        String authority = BaseIPCContentProvider.getIPCAuthorities();
        if (result == null) {
            return CpIPCUtil.getCommonResultUri(authority, null, null);
        }
        return CpIPCUtil.getCommonResultUri(authority, result[0], result.length > 1 ? result[1] : null);
    }
}
