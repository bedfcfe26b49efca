package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ClickUtils (utilcodex), for the members this project calls.
 */
public final class ClickUtils {

    private ClickUtils() {
    }

    public abstract static class OnDebouncingClickListener extends com.blankj.utilcode.util.ClickUtils.OnDebouncingClickListener {
        public OnDebouncingClickListener(boolean isGlobal, long duration) {
            super(isGlobal, duration);
        }
    }

    public static void applyGlobalDebouncing(android.view.View p0, android.view.View.OnClickListener p1) {
        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(p0, p1);
    }
    public static void applyGlobalDebouncing(android.view.View p0, long p1, android.view.View.OnClickListener p2) {
        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(p0, p1, p2);
    }
    public static void applyGlobalDebouncing(android.view.View[] p0, android.view.View.OnClickListener p1) {
        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(p0, p1);
    }
    public static void applyGlobalDebouncing(android.view.View[] p0, long p1, android.view.View.OnClickListener p2) {
        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(p0, p1, p2);
    }
    public static void applySingleDebouncing(android.view.View p0, android.view.View.OnClickListener p1) {
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(p0, p1);
    }
    public static void applySingleDebouncing(android.view.View p0, long p1, android.view.View.OnClickListener p2) {
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(p0, p1, p2);
    }
    public static void applySingleDebouncing(android.view.View[] p0, android.view.View.OnClickListener p1) {
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(p0, p1);
    }
    public static void applySingleDebouncing(android.view.View[] p0, long p1, android.view.View.OnClickListener p2) {
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(p0, p1, p2);
    }
}
