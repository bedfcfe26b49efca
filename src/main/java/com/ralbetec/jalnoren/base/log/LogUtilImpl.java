/*
 * Every entry point reduces to print, which splits isSilence into a logcat priority and the JSON
 * flag. Arguments are joined with spaces, and each argument is rendered by toText.
 */
package com.ralbetec.jalnoren.base.log;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import java.util.List;

/**
 * Writes LogImpl's messages to logcat. isSilence carries the Log priority in its low bits; bit
 * 0x40 marks a JSON log, whose object arguments are printed as indented JSON.
 */
final class LogUtilImpl {

    private static final String DEFAULT_TAG = "LogUtil";

    private static final int FLAG_JSON = 0x40;

    private static final String BORDER_TOP = "┌────────────────────────────────────────────────";
    private static final String BORDER_BOTTOM = "└────────────────────────────────────────────────";

    static void logMessage(int isSilence, String originTag, String message) {
        print(isSilence, originTag, message);
    }

    static void logArgs(int isSilence, String originTag, Object... args) {
        print(isSilence, originTag, join(isSilence, args));
    }

    /**
     * A user-level log is framed by border lines; the tags, when given, lead the message.
     */
    static void logTaggedArgs(boolean isUserLevel, int isSilence, String originTag, List tag, Object... args) {
        String message = join(isSilence, args);
        if (tag != null && !tag.isEmpty()) {
            // The tag list is printed with its own toString, so tags [a, b] give the prefix "[a,
            // b] ".
            message = tag + " " + message;
        }
        if (isUserLevel) {
            // Every line of a multi-line message gets a "│ " prefix, so the whole block sits
            // inside the two border lines.
            message = BORDER_TOP + "\n│ " + message.replace("\n", "\n│ ") + "\n" + BORDER_BOTTOM;
        }
        print(isSilence, originTag, message);
    }

    private static String join(int isSilence, Object... args) {
        // A null varargs array logs the text "null" rather than failing.
        if (args == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(toText(isSilence, args[i]));
        }
        return sb.toString();
    }

    private static String toText(int isSilence, Object arg) {
        // A Throwable always prints its stack trace, even in JSON mode.
        if (arg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) arg);
        }
        // Strings and other CharSequences are never converted to JSON, so they are not quoted. A
        // null argument prints as "null".
        if ((isSilence & FLAG_JSON) != 0 && arg != null && !(arg instanceof CharSequence)) {
            return JsonUtil.toJsonFormat(arg);
        }
        return String.valueOf(arg);
    }

    private static void print(int isSilence, String originTag, String message) {
        // Masking off 0x40 leaves the priority. For example, 0x44 means a JSON log at priority 4
        // (INFO), while a bare 0x40 leaves 0, which falls outside VERBOSE through ASSERT and
        // becomes DEBUG.
        int priority = isSilence & ~FLAG_JSON;
        if (priority < Log.VERBOSE || priority > Log.ASSERT) {
            priority = Log.DEBUG;
        }
        // An empty or null tag falls back to DEFAULT_TAG.
        Log.println(priority, TextUtils.isEmpty(originTag) ? DEFAULT_TAG : originTag, String.valueOf(message));
    }
}
