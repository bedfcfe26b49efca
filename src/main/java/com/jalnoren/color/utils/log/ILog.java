package com.jalnoren.color.utils.log;

/**
 * Lets a class log under its own main tag: log("x = %s", x).
 */
public interface ILog {

    KidsLogTag mainTag();

    default void log(String format, Object... args) {
        KidsLogUtil.log(mainTag(), format, args);
    }
}
