/*
 * Holds one process-wide IAntiAddictionTimeManager that callers inject with setManager and read
 * with getManager. If nothing was injected, the first read logs a warning and stores a do-nothing
 * manager, so later reads reuse it and callers never receive null. A later setManager replaces
 * that fallback.
 */
package com.ralbetec.android.antiaddiction;

import com.ralbetec.android.base.util.L;

/**
 * 描述：获取防沉迷实例帮助类
 * 使用需先通过 {@link #setManager(IAntiAddictionTimeManager)} 注入实例
 */
public class AntiAddictionTimeManagerHelper {

    /**
     * Static and unsynchronized; inject before the first getManager call, or the empty fallback is
     * stored and used until replaced.
     */
    private static IAntiAddictionTimeManager manager;

    public static IAntiAddictionTimeManager getManager() {
        if (manager == null) {
            L.warn("未设置IAntiAddictionTimeManager实例！");
            manager = new EmptyAntiAddictionTimeManager();
        }
        return manager;
    }

    public static void setManager(IAntiAddictionTimeManager manager) {
        AntiAddictionTimeManagerHelper.manager = manager;
    }

    /**
     * Every method does nothing: queries return false or 0, and the chaining methods return this
     * so chained calls still work. The period-check methods fall back to the interface defaults,
     * which are also empty.
     */
    static class EmptyAntiAddictionTimeManager implements IAntiAddictionTimeManager {

        @Override
        public void startRestTimer(boolean force) {

        }

        @Override
        public boolean isInNightTime() {
            return false;
        }

        @Override
        public void stopTimers() {

        }

        @Override
        public IAntiAddictionTimeManager addCallback(IAntiAddictionTimeManagerCallback iAntiAddictionTimeManagerCallback) {
            return this;
        }

        @Override
        public void checkTime() {
        }

        @Override
        public void resetCountDown() {

        }

        @Override
        public void resetState() {
        }

        @Override
        public IAntiAddictionTimeManager setTimeConfig(int playLimit, int restDuration, String restStart, String restEnd) {
            return this;
        }

        @Override
        public void restartRestTimer() {
        }

        @Override
        public void enableNightCheck() {
        }

        @Override
        public void pauseRestTimer() {

        }

        @Override
        public int getRemainingSeconds() {
            return 0;
        }

        @Override
        public void setNightCheckEnabled(boolean isEnable) {

        }

        @Override
        public void pausePlayTimer() {
        }

    }
}
