package com.ralbetec.jalnoren.base.analytics;

import java.util.Map;

/**
 * One event: its key, its values (tags), its parameters, whether it is sent at once, and for a
 * timed event its start and end time.
 */
public class AnalyticsDataBean {

    private String eventKey;
    private String[] eventValues;
    private Map params;
    private boolean immediate;
    private long startTime;
    private long endTime;

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public String[] getEventValues() {
        return eventValues;
    }

    public void setEventValues(String[] eventValues) {
        this.eventValues = eventValues;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
