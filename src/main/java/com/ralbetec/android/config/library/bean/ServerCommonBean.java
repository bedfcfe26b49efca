package com.ralbetec.android.config.library.bean;

import java.io.Serializable;

/**
 * One entry of a server config list: the entry's JSON payload (data), its id, the AB group it
 * was served for, and the window (startTime..endTime, milliseconds) in which it applies.
 */
public class ServerCommonBean implements Serializable {
    private int configID;
    private String data;
    private String abValue;
    private long startTime;
    private long endTime;

    public int getConfigID() {
        return configID;
    }

    public String getData() {
        return data;
    }

    public String getAbValue() {
        return abValue;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
