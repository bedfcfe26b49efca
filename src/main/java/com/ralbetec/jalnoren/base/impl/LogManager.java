/*
 * Offers a shared LogManager with shorthand methods that fix the priority and route to the base
 * manager's three log paths. The Object and Format methods go through logDefault, debugTagged goes
 * through logTagged, and logObject and the debug plain and formatted methods go through
 * logTaggedVarargs.
 */
package com.ralbetec.jalnoren.base.impl;

import android.util.Log;

import com.ralbetec.jalnoren.base.interfaces.ISimpleLog;

/**
 * 日志管理类
 */
public class LogManager extends BaseLogManager {
    private static LogManager instance = new LogManager();

    public static LogManager getInstance() {
        return instance;
    }

    public void warnObject(Object o) {
        // The null tag lets the base manager fill in a caller name. No tag list is given, so only
        // interceptors without tags see the call.
        logDefault(Log.WARN, null, null, o);
    }

    /**
     * The format string goes in the tag position and is not applied to args, as in the other
     * format methods and in debugFormat and errorFormat. An empty one falls back to a caller name.
     */
    public void warnFormat(String format, Object... args) {
        logDefault(Log.WARN, format, null, args);
    }

    public void debugTagged(String tag, String msg) {
        logTagged(Log.DEBUG, tag, null, msg);
    }

    public void debugFormat(String msg, Object... args) {
        logDefault(Log.DEBUG, msg, null, args);
    }

    public void errorFormat(String msg, Object... args) {
        logDefault(Log.ERROR, msg, null, args);
    }

    public void debugObject(Object o) {
        logDefault(Log.DEBUG, null, null, o);
    }

    public void errorObject(Object o) {
        logDefault(Log.ERROR, null, null, o);
    }

    public void infoObject(Object o) {
        logDefault(Log.INFO, null, null, o);
    }

    public void infoFormat(String format, Object... args) {
        logDefault(Log.INFO, format, null, args);
    }

    public void logObject(int priority, Object o) {
        // Example: logObject(Log.INFO, x) becomes logTaggedVarargs(INFO, null, null, x), so the
        // tag resolves to a caller name.
        logObjectWithTag(priority, null, o);
    }

    public void logObjectWithTag(int priority, String tag, Object o) {
        logTaggedVarargs(priority, tag, null, o);
    }

    public void debugPlain(Object o) {
        debugFormatted(null, o);
    }

    public void debugFormatted(String tag, Object... args) {
        logTaggedVarargs(Log.DEBUG, tag, null, args);
    }

    public ISimpleLog printBorder() {
        // Returns the shared border logger, whose methods also route back into this instance.
        return PrintBorderLog.getInstance();
    }

    public void verboseObject(Object object) {
        logDefault(Log.VERBOSE, null, null, object);
    }

    public void verboseFormat(String format, Object... args) {
        logDefault(Log.VERBOSE, format, null, args);
    }
}
