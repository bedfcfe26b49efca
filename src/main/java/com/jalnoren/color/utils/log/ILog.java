package com.jalnoren.color.utils.log;

/**
 * Lets a class log under its own main tag, its sub tag (if any) leading the text:
 * log("x = %s", x).
 */
public interface ILog {

    KidsLogTag mainTag();

    default String subTag() {
        return "";
    }

    default void log(String format, Object... args) {
        String sub = subTag();
        KidsLogUtil.log(mainTag(), sub == null || sub.isEmpty() ? format : "[" + sub + "] " + format, args);
    }
}
