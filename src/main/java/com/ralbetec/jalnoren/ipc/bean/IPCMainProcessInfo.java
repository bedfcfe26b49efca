package com.ralbetec.jalnoren.ipc.bean;

/**
 * The process that serves IPC calls sent without a tag: its tag, process name and ContentProvider
 * authority.
 */
public class IPCMainProcessInfo {

    public String processTag;
    public String processName;
    public String authority;

    public IPCMainProcessInfo(String processTag, String processName, String authority) {
        this.processTag = processTag;
        this.processName = processName;
        this.authority = authority;
    }
}
