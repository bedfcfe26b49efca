/*
 * Logging calls in two forms: format variants that take a format string and varargs arguments, and
 * single-Object variants for debug, info and error.
 */
package com.ralbetec.android.base.module;

/**
 * The log module's calls (registered as "log").
 */
public interface ILog {

    void debugFormat(String format, Object... args);

    void errorFormat(String format, Object... args);

    void infoFormat(String format, Object... args);

    void warnFormat(String format, Object... args);

    void debug(Object msg);

    void info(Object msg);

    void error(Object msg);
}
