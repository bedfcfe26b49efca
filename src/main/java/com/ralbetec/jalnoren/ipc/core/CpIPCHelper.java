/*
 * Sends one message to another process through a ContentProvider insert and reads the reply out of
 * the Uri that insert returns. The target is the param's authority, or the main process authority
 * when that is empty, turned into a content Uri by CpIPCUtil. The message travels as JSON under
 * KEY_IPC, next to the Uri string under KEY_URI.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.aidl.BBIPCMessage;
import com.ralbetec.jalnoren.ipc.bean.DynamicIPCParam;
import com.ralbetec.jalnoren.ipc.cp.CpIPCUtil;

public class CpIPCHelper {


    public static final String KEY_IPC="KEY_IPC";
    public static final String KEY_URI="KEY_URI";
    public static final String TAG = "BBIPC";


    /**
     * Returns {resultJson, resultTypeName}, which startIPCImpl reads by index. It returns null
     * when the message or param is missing, the content is empty, the reply has no result
     * parameter, or any Throwable is raised.
     */
    public static String[] sendMessage(DynamicIPCParam ipcParamBean, BBIPCMessage message) {
        if (message == null ||TextUtils.isEmpty(message.getContent()) || ipcParamBean == null) return null;
        try {

            String uri=ipcParamBean.authority;
            if(TextUtils.isEmpty(uri)){
                uri=IPCHelper.getMainProcessAuthority();
            }
            uri=CpIPCUtil.getContentUri(uri);
            ContentResolver contentResolver = IPCHelper.getAppContext().getContentResolver();
            if (contentResolver == null) return null;
            ContentValues values = new ContentValues();
            values.put(KEY_IPC, IPCHelper.toJson(message));
            values.put(KEY_URI,uri);
            Uri result = contentResolver.insert(Uri.parse(uri), values);
            String retParameter=CpIPCUtil.getCommonResultParameter(result);
            if (retParameter==null) return null;

            String retType=CpIPCUtil.getCommonResultType(result);
            return new String[]{retParameter,retType};
        } catch (Throwable e) {
            IPCHelper.logE(TAG, "IPC 通信异常5:" + e.getMessage());
        }
        return null;
    }


}
