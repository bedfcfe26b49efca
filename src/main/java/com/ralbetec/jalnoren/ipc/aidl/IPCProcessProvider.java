/*
 * Gives the IPC code one IAidlBridge and forwards each call when it is made: to IpcServerManager
 * in the main process, and to IpcClientManager in any other process. Building the singleton starts
 * the client connection in a non-main process, but only if an app context already exists. The
 * constructor runs once, so a first getInstance call made before the context is set never triggers
 * that connect.
 */
package com.ralbetec.jalnoren.ipc.aidl;

import com.ralbetec.jalnoren.ipc.IPCHelper;

import java.util.Map;
import java.util.Set;

/**
 * The AIDL bridge of this process: IpcServerManager in the main process, else IpcClientManager,
 * which binds MainProcessService as soon as the provider is first obtained.
 */
public class IPCProcessProvider implements IAidlBridge {

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed provider.
     */
    private static volatile IPCProcessProvider instance;

    private IPCProcessProvider() {
        if (IPCHelper.getAppContext() != null && !IPCHelper.isMainProcess()) {
            IpcClientManager.getInstance().connect();
        }
    }

    public static IPCProcessProvider getInstance() {
        if (instance == null) {
            synchronized (IPCProcessProvider.class) {
                if (instance == null) {
                    instance = new IPCProcessProvider();
                }
            }
        }
        return instance;
    }

    /**
     * The manager is chosen again on every call rather than stored, so each method below reaches
     * the manager that matches the current process.
     */
    private IAidlBridge bridge() {
        return IPCHelper.isMainProcess() ? IpcServerManager.getInstance() : IpcClientManager.getInstance();
    }

    @Override
    public Set<String> getOnlineProcessesSnapshot() {
        return bridge().getOnlineProcessesSnapshot();
    }

    @Override
    public Map<String, String> getTagMapSnapshot() {
        return bridge().getTagMapSnapshot();
    }

    @Override
    public boolean isProcessOnline(String processName) {
        return bridge().isProcessOnline(processName);
    }

    @Override
    public void registerTag(String tag, String processName) {
        bridge().registerTag(tag, processName);
    }

    @Override
    public void unregisterTag(String tag, String processName) {
        bridge().unregisterTag(tag, processName);
    }

    @Override
    public String resolveProcessName(String tag) {
        return bridge().resolveProcessName(tag);
    }

    @Override
    public String[] sendMessage(BBIPCMessage message) {
        return bridge().sendMessage(message);
    }
}
