/*
 * Starts background work through utilcodex's ThreadUtils. Callers subclass SimpleTask and hand it
 * to the io, single, cached or cpu executor, depending on the kind of work.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ThreadUtils (utilcodex), for the members this project calls.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * Project code can extend this type and still pass it where the execute methods expect a
     * utilcodex Task.
     */
    public abstract static class SimpleTask<T> extends com.blankj.utilcode.util.ThreadUtils.SimpleTask<T> {
    }

    public static <T> void executeByIo(com.blankj.utilcode.util.ThreadUtils.Task<T> task) {
        com.blankj.utilcode.util.ThreadUtils.executeByIo(task);
    }
    public static <T> void executeBySingle(com.blankj.utilcode.util.ThreadUtils.Task<T> task) {
        com.blankj.utilcode.util.ThreadUtils.executeBySingle(task);
    }
    public static <T> void executeByCached(com.blankj.utilcode.util.ThreadUtils.Task<T> task) {
        com.blankj.utilcode.util.ThreadUtils.executeByCached(task);
    }
    public static <T> void executeByCpu(com.blankj.utilcode.util.ThreadUtils.Task<T> task) {
        com.blankj.utilcode.util.ThreadUtils.executeByCpu(task);
    }
}
