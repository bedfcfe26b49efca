package com.ralbetec.jalnoren.ad.core.internal.util;

import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stack traces for the ad log.
 */
public class StackTraceUtil {

    /**
     * The full stack trace of a throwable, as printStackTrace would write it.
     */
    public static String getString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Logs the current call stack under the placement, to find who passed a bad argument.
     */
    public static void printStack(String placementId) {
        String stack = getString(new Throwable("call stack"));
        LogUtil.eP(placementId, () -> stack);
    }
}
