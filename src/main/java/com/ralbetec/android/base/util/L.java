/*
 * Every public method ends in the private log, which prints through android.util.Log.println at a
 * fixed priority of verbose, debug, info, warn or error, as each name says. Many names are
 * aliases. A Format suffix does not change how the parts are handled, because all varargs forms go
 * through the same message builder.
 */
package com.ralbetec.android.base.util;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Log facade. Calls with one argument log it under the default tag; the others take a tag and
 * one or more parts: a first part holding %s placeholders is a format for the rest, otherwise
 * the parts are joined with spaces. A Throwable part is written with its stack trace.
 */
public class L {

    /**
     * Used by the one-argument forms, and also whenever a caller passes a null tag.
     */
    private static final String TAG = "L";

    public static void verboseFormat(String tag, Object... msgs) {
        log(Log.VERBOSE, tag, msgs);
    }

    /**
     * With a single String argument, overload resolution picks this method over debug(String,
     * Object...), because fixed-arity matches win. L.debug("x") therefore logs "x" under TAG,
     * while L.debug("x", "y") logs "y" under the tag "x".
     */
    public static void debug(Object msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void debugFormat(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void d(Object msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    /* b, c and f are short forms some callers use; they log at debug level. */
    public static void b(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void c(Object msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void f(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void log(Object msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void logTagged(String tag, Object... msgs) {
        log(Log.DEBUG, tag, msgs);
    }

    public static void logMessage(Object msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void print(Object msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void i(String tag, Object... msgs) {
        log(Log.INFO, tag, msgs);
    }

    public static void info(Object msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void info(String tag, Object... msgs) {
        log(Log.INFO, tag, msgs);
    }

    public static void infoFormat(Object msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void infoFormat(String tag, Object... msgs) {
        log(Log.INFO, tag, msgs);
    }

    public static void warn(Object msg) {
        log(Log.WARN, TAG, msg);
    }

    public static void warn(String tag, Object... msgs) {
        log(Log.WARN, tag, msgs);
    }

    public static void error(Object msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void error(String tag, Object... msgs) {
        log(Log.ERROR, tag, msgs);
    }

    public static void errorFormat(Object msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void errorFormat(String tag, Object... msgs) {
        log(Log.ERROR, tag, msgs);
    }

    /**
     * The Throwable becomes the only part, so the line holds its full stack trace under TAG.
     */
    public static void printThrowable(Throwable throwable) {
        log(Log.ERROR, TAG, throwable);
    }

    public static void printException(String tag, Throwable throwable) {
        log(Log.ERROR, tag, throwable);
    }

    private static void log(int priority, String tag, Object... msgs) {
        // message never returns null, so println always receives a string, and empty input prints
        // an empty line.
        Log.println(priority, tag == null ? TAG : tag, message(msgs));
    }

    static String message(Object... msgs) {
        if (msgs == null || msgs.length == 0) {
            return "";
        }
        // Formatting is tried only when there are at least two parts and the first contains any
        // '%'. A lone "100%" is therefore printed as it is.
        if (msgs.length > 1 && msgs[0] instanceof String && ((String) msgs[0]).contains("%")) {
            Object[] args = new Object[msgs.length - 1];
            System.arraycopy(msgs, 1, args, 0, args.length);
            for (int i = 0; i < args.length; i++) {
                if (args[i] instanceof Throwable) {
                    // Throwables are turned into their stack trace before formatting, so a %s
                    // placeholder prints the whole trace.
                    args[i] = Log.getStackTraceString((Throwable) args[i]);
                }
            }
            try {
                // String.format ignores extra arguments, so ("a=%s", 1, 2) gives "a=1". Formatting
                // uses the default locale.
                return String.format((String) msgs[0], args);
            } catch (IllegalFormatException ignored) {
                // not a format after all: joined below
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Object msg : msgs) {
            // A space is added only after text that is not empty. ("", "a") gives "a" and ("a",
            // "") gives "a ", while ("50%", "done") fails to format on its trailing '%' and is
            // joined as "50% done".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
        }
        return sb.toString();
    }
}
