/*
 * Tracks per-key action timestamps so callers can ask how often a key was recorded: over all
 * history, since the last app install or update, during this process run, within a sliding window,
 * or today. Timestamps live in a PersistedMap created by init. recordedKeys gains one entry per
 * record call since the class loaded, and lastUpdateTime holds the package's last update time.
 * init must run before any other call; several methods return early while store is null.
 */
package com.jalnoren.color.utils.once;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * <p>目标：  用户多次触发操作也只维持一次，<br/>
 * 使用场景： 广告刷新逻辑/按钮多次点击/打开界面逻辑等等的一次性使用替代方案</p>
 * <p>如果没有必要使用这个方案，针对特殊情况请使用本地变量等方式进行防抖和防重。</p>
 */
public class Once {
    private static PersistedMap store;
    private static CopyOnWriteArrayList<String> recordedKeys;
    /**
     * Stays -1 until init reads the package info, so before that every timestamp counts as being
     * after the last update.
     */
    private static long lastUpdateTime = -1;

    /**
     * Counts the key's timestamps for the chosen scope and hands the count to countChecker. An
     * empty persisted history returns false before the checker runs, so a checker accepting zero
     * never sees it.
     */
    public static boolean checkCount(@Scope int scope, String key, CountChecker countChecker) {
        if (store == null) return false;
        int count = 0;
        List<Long> times = store.getTimes(key);
        if (times.isEmpty()) {
            return false;
        }
        if (scope == 0) {
            // 全部历史记录
            return countChecker.check(times.size());
        }
        // Cold-start scope ignores the persisted timestamps and counts how often record added this
        // key to recordedKeys in the current process.
        if (scope == 2) {
            // 一次冷启动生命周期
            for (String k : recordedKeys) {
                if (k == null || !k.equals(key)) continue;
                count++;
            }
            return countChecker.check(count);
        }
        //一次安装周期
        for (Long time : times) {
            if (time > lastUpdateTime) {
                count++;
            }
        }
        return countChecker.check(count);
    }

    /**
     * 调用在从前的多久到现在之间的某个范围内
     */
    public static boolean checkWithinWindow(long time, String key, CountChecker checker) {
        List<Long> curVal = store.getTimes(key);
        if (curVal.isEmpty()) {
            return false;
        }
        int count = 0;
        for (Long val : curVal) {
            if (val == null) continue;
            // The distance from now is taken in either direction and must be strictly below time.
            // With time 60000, a record 30 s old counts and one exactly 60 s old does not.
            long duration = Math.abs(val - System.currentTimeMillis());
            if (duration < time) {
                count++;
            }
        }
        return checker.check(count);
    }

    /**
     * 是否记录过
     */
    public static boolean hasRecord(String key) {
        // Uses history scope 0 with a greater-than-zero check, so it is true once any timestamp is
        // stored for the key.
        return checkCount(0, key, Amount.greaterThan(0));
    }

    public static boolean hasRecordWithin(TimeUnit unit, long time, String key) {
        return checkCountWithin(unit, time, key, Amount.greaterThan(0));
    }

    /**
     * key 在一段时间跨度内（已往及至今） 调用次数在一个范围内。
     */
    public static boolean checkCountWithin(TimeUnit unit, long time, String key, CountChecker countChecker) {
        return checkWithinWindow(unit.toMillis(time), key, countChecker);
    }

    /**
     * 所有调用和记录都不算数。清空记录。
     */
    public static void clearRecord(String key) {
        if (store == null) return;
        store.remove(key);
        // removeAll drops every occurrence, so the cold-start count for the key returns to zero.
        recordedKeys.removeAll(Collections.singleton(key));
    }

    /**
     * 记录当前时间
     */
    public static void recordNow(String key) {
        record(key, false);
    }

    /**
     * Persists the current time and appends the key to recordedKeys; with clearFirst the stored
     * history ends up holding only this new timestamp.
     */
    public static void record(String key, boolean clearFirst) {
        if (store == null) return;
        if (clearFirst) clearRecord(key);
        store.add(key, System.currentTimeMillis());
        recordedKeys.add(key);
    }


    /**
     * <p>返回指定小时对应时间</p>
     *
     * @param hour 24小时的小时
     * @return 时间戳
     */
    public static long startOfHourToday(int hour) {
        Calendar ca = Calendar.getInstance();
        // Calendar is lenient by default, so hour 24 rolls over to midnight at the start of
        // tomorrow; the two today checks rely on that for their end bound.
        ca.set(Calendar.HOUR_OF_DAY, hour);        //时
        ca.set(Calendar.SECOND, 0);                //秒
        ca.set(Calendar.MINUTE, 0);                //分钟
        ca.set(Calendar.MILLISECOND, 0);           //0毫秒
        return ca.getTimeInMillis();
    }

    public static boolean hasRecordToday(String key) {
        List<Long> times = store.getTimes(key);
        if (times.isEmpty()) return false;
        long start = startOfHourToday(0);
        long end = startOfHourToday(24);
        for (Long time : times) {
            // The range excludes midnight at the very start of today and includes midnight at the
            // start of tomorrow.
            if (time > start && time <= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same window as hasRecordToday but passes the number of matches to the checker; no
     * history returns false without calling it.
     */
    public static boolean checkCountToday(String key, CountChecker countChecker) {
        List<Long> times = store.getTimes(key);
        if (times.isEmpty()) return false;
        long start = startOfHourToday(0);
        long end = startOfHourToday(24);
        int count = 0;
        for (Long time : times) {
            if (time > start && time <= end) {
                count++;
            }
        }
        return countChecker.check(count);
    }

    public static void init(Context context) {
        // Each call replaces the store, which reloads lazily from persisted data, while
        // recordedKeys is kept so cold-start counts survive.
        store = new PersistedMap(context, "TagLastSeenMap");
        if (recordedKeys == null) {
            recordedKeys = new CopyOnWriteArrayList<>();
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // If the package lookup fails, the exception is swallowed and lastUpdateTime keeps its
            // previous value.
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            lastUpdateTime = info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 统计范围：0 全部历史记录；2 本次冷启动；其它 本次安装（更新）之后
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scope {
    }
}
