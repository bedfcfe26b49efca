/*
 * Suppresses repeats of an action within a time window for each string key. The last mark time of
 * each key is kept in a static in-memory map shared by all callers, so nothing survives a process
 * restart.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 非业务类：基于内存的时间窗口去重工具。
 */
public class KidsOnce {
    private static final Map<String, Long> lastMarkTimes = new ConcurrentHashMap<>();


    /**
     * 判断当前是否处于窗口内（距上次执行时间不超过 windowMillis）。
     */
    public static boolean isWithinWindow(String key, long windowMillis) {
        Long last = lastMarkTimes.get(key);
        if (last == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // The bound is inclusive: if a key was marked at 1000 ms with a 500 ms window, a check at
        // 1500 is still inside the window and one at 1501 is not.
        return now - last <= windowMillis;
    }

    /**
     * 若在窗口内返回 true（放弃）；否则刷新时间戳并返回 false（可执行）。
     */
    public static synchronized boolean checkAndMark(String key, long windowMillis) {
        // Synchronized on the class, so the check and the mark happen together for checkAndMark
        // callers; calling markNow directly bypasses this lock.
        if (isWithinWindow(key, windowMillis)) {
            return true;
        }
        markNow(key);
        return false;
    }

    /**
     * 标记当前时间为最近一次执行时间。
     */
    public static void markNow(String key) {
        lastMarkTimes.put(key, System.currentTimeMillis());
    }

}
