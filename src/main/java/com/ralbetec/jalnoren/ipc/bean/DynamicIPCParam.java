/*
 * Describes where and how one dynamic IPC call runs: the target tag, authority and process name,
 * whether it runs asynchronously or leaves this process at all, and the static method that yields
 * the target instance. toAllProcess builds the broadcast form.
 */
package com.ralbetec.jalnoren.ipc.bean;

import com.ralbetec.jalnoren.ipc.IPCHelper;

import java.io.Serializable;

/**
 * 跨进程调用的目标：进程标识、ContentProvider authority、目标与发送进程名
 */
public class DynamicIPCParam implements Serializable {
    /**
     * 目标进程名为此值时发给所有登记了 processTag 的进程（见 IpcServerManager.BROADCAST_FLAG_ALL）
     */
    private static final String BROADCAST_FLAG_ALL = "ALL";

    public String processTag;
    public boolean async;
    public String authority;
    public String targetProcessName;
    /**
     * Set when the object is created, so it names the process that built the param.
     */
    public String senderProcessName = IPCHelper.getProcessName();
    /**
     * 为false时在当前进程执行
     */
    public boolean needIPC = true;
    /**
     * 目标进程中取实例的静态方法名
     */
    public String instance;

    /**
     * 发给所有带 processTag 的进程
     */
    public static DynamicIPCParam toAllProcess(String processTag, boolean async) {
        DynamicIPCParam param = new DynamicIPCParam();
        param.processTag = processTag;
        param.async = async;
        param.targetProcessName = BROADCAST_FLAG_ALL;
        return param;
    }
}
