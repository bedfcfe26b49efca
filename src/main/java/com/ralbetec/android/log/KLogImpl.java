/*
 * Adapts IBBLog to the static KLog logger: setup passes the debug flag and tag to KLog.init, and
 * each level method hands its text, formatted when arguments are given, to the matching KLog call.
 */
package com.ralbetec.android.log;

import com.ralbetec.android.log.klog.KLog;

public class KLogImpl implements IBBLog {

    @Override
    public void setup(int type, boolean debug, String tag) {
        // The type argument is not passed on; KLog only takes the enable flag and tag.
        KLog.init(debug, tag);
    }

    @Override
    public void debugFormat(String format, Object... args) {
        KLog.debug(format(format, args));
    }

    @Override
    public void errorFormat(String format, Object... args) {
        KLog.error(format(format, args));
    }

    @Override
    public void infoFormat(String format, Object... args) {
        KLog.info(format(format, args));
    }

    @Override
    public void warnFormat(String format, Object... args) {
        // The null tag makes KLog take the caller's class name as the tag, as the other levels do.
        KLog.warnWithTag(null, format(format, args));
    }

    @Override
    public void debug(Object msg) {
        KLog.debug(msg);
    }

    @Override
    public void info(Object msg) {
        KLog.info(msg);
    }

    @Override
    public void error(Object msg) {
        KLog.error(msg);
    }

    /**
     * As LogUtil.d: without arguments the text is not used as a pattern, so a '%' in it cannot throw.
     */
    private static String format(String format, Object... args) {
        // Example: format("50%") returns "50%" as is, while format("%d items", 3) gives "3 items".
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
