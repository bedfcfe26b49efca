/*
 * Holds an exception message and a string map of extra details; ExceptionReporterService builds it
 * from the JSON message and passes both fields to the bug module.
 */
package com.ralbetec.android.game.adapter.exception;

import java.util.Map;

public class ExceptionExtraMessageBean {
    private String message;
    private Map<String, String> extraInfo;

    public ExceptionExtraMessageBean(String message, Map<String, String> extraInfo) {
        this.message = message;
        this.extraInfo = extraInfo;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
