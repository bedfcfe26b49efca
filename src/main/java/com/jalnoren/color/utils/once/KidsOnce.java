package com.jalnoren.color.utils.once;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @desc : 记录执行逻辑的   单纯判断执行时限     如果包含到点到点或者超过多长时间请参考Once，本方法仅适用一致的执行时限
 */
public class KidsOnce {

    /**
     * Held in memory only, so every key reads as unrecorded again after the process restarts.
     */
    private static final Map timestamps = new ConcurrentHashMap<>();

    /**
     * 判断是否记录过
     *
     * @param key key
     * @return 是否记录
     */
    public static boolean isRecorded(String key) {
        return timestamps.get(key) != null;
    }

    /**
     * 当前是否已在时间范围内
     *
     * @param key   key
     * @param time  时间
     * @return 是否在时间范围内
     */
    public static boolean isWithinWindow(String key, long time) {
        Long value = (Long) timestamps.get(key);
        if (value == null) {
            return false;
        }
        // The bound is inclusive: a key recorded exactly time ms ago still counts as within the
        // window.
        return System.currentTimeMillis() - value.longValue() <= time;
    }

    /**
     * 如果已经调用过，判断时间是否过去。总逻辑是防止多次
     *
     * @param key key
     * @param ts  时间间隔
     * @return 是否是调用过
     */
    public static synchronized boolean checkAndRecord(String key, long ts) {
        // Returns true without refreshing the timestamp, so the window is measured from the
        // recorded call, not from the latest attempt.
        if (isWithinWindow(key, ts)) {
            return true;
        }
        //记录当前
        record(key);
        return false;
    }

    /**
     * 记录
     *
     * @param key key
     */
    public static void record(String key) {
        timestamps.put(key, System.currentTimeMillis());
    }

    /**
     * 清除记录
     *
     * @param key key
     */
    public static void remove(String key) {
        timestamps.remove(key);
    }
}
