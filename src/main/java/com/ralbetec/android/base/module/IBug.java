/*
 * Crash and error reporting calls. They take a tagged log line, a Throwable, or an error described
 * either by separate fields or by a message, each with a map of extra string values.
 */
package com.ralbetec.android.base.module;

import java.util.Map;

/**
 * 崩溃/异常上报模块（"bugly"）。
 */
public interface IBug {

    void log(String tag, String msg);

    void reportException(Throwable throwable);

    void reportExceptionMessage(int category, String errorType, String errorMsg, String errorStack, Map<String, String> extraInfo);

    void reportExceptionMessage(String message, Map<String, String> extraInfo);
}
