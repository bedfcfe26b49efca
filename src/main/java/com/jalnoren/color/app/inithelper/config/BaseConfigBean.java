package com.jalnoren.color.app.inithelper.config;

import java.io.Serializable;

/**
 * A config bean parsed from one server config entry; ConfigInitHelper copies the entry's id, AB
 * value and its window (startTime..endTime, milliseconds) onto it.
 */
public class BaseConfigBean implements Serializable {

    public int configID;

    public long startTime;

    public long endTime;

    public String abValue;

    /**
     * Whether now lies in the entry's window; a bound of 0 leaves that side open.
     */
    public boolean isValidPeriod() {
        long now = System.currentTimeMillis();
        return (startTime <= 0 || now >= startTime) && (endTime <= 0 || now <= endTime);
    }
}
