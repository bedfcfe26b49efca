package com.ralbetec.jalnoren.ipc.core;

import com.ralbetec.jalnoren.ipc.aidl.BBIPCMessage;
import com.ralbetec.jalnoren.ipc.aidl.IPCProcessProvider;
import com.ralbetec.jalnoren.ipc.bean.DynamicIPCParam;

/**
 * Sends a message over the AIDL bridge: from the main process straight to the target's callback,
 * from any other process through MainProcessService. Returns {result json, result type} or null.
 */
public class AidlIPCHelper {

    public static String[] sendMessage(DynamicIPCParam ipcParamBean, BBIPCMessage message) {
        if (message == null || ipcParamBean == null) {
            return null;
        }
        return IPCProcessProvider.getInstance().sendMessage(message);
    }
}
