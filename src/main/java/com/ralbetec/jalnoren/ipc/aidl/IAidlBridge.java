package com.ralbetec.jalnoren.ipc.aidl;

import java.util.Map;
import java.util.Set;

/**
 * The AIDL side of IPC as one process sees it: IpcServerManager in the main process,
 * IpcClientManager in the others.
 */
public interface IAidlBridge {

    Set<String> getOnlineProcessesSnapshot();

    Map<String, String> getTagMapSnapshot();

    boolean isProcessOnline(String processName);

    void registerTag(String tag, String processName);

    void unregisterTag(String tag, String processName);

    String resolveProcessName(String tag);

    String[] sendMessage(BBIPCMessage message);
}
