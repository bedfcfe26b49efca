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
        KidsLogUtil.log(mainTag(), withSubTag(format), args);
    }

    /** Info level. */
    default void li(String format, Object... args) {
        KidsLogUtil.info(mainTag(), withSubTag(format), args);
    }

    /** Warning level. */
    default void lw(String format, Object... args) {
        KidsLogUtil.warn(mainTag(), withSubTag(format), args);
    }

    /** Error level. */
    default void le(String format, Object... args) {
        KidsLogUtil.error(mainTag(), withSubTag(format), args);
    }

    default String withSubTag(String format) {
        String sub = subTag();
        return sub == null || sub.isEmpty() ? format : "[" + sub + "] " + format;
    }
}
