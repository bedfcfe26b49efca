/*
 * Wraps utilcodex click debouncing. A listener passed to applyGlobalDebouncing or
 * applySingleDebouncing is wrapped so that taps arriving too close together are dropped. The
 * global and single variants differ in whether the debounce window is shared across views or kept
 * per view, as the library defines. The nested abstract class lets callers subclass the library's
 * debouncing listener under this package's name.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ClickUtils (utilcodex), for the members this project calls.
 */
public final class ClickUtils {

    /**
     * The class holds only static members and is never instantiated.
     */
    private ClickUtils() {
    }

    /**
     * It stays abstract, so subclasses still implement the library's click callback. isGlobal
     * picks the shared or per-view window, and duration sets its length.
     */
    public abstract static class OnDebouncingClickListener extends com.blankj.utilcode.util.ClickUtils.OnDebouncingClickListener {
        public OnDebouncingClickListener(boolean isGlobal, long duration) {
            super(isGlobal, duration);
        }
    }

    /**
     * Without a duration argument, the library's default window length applies.
     */
    public static void applyGlobalDebouncing(android.view.View view, android.view.View.OnClickListener listener) {
        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(view, listener);
    }
    public static void applyGlobalDebouncing(android.view.View view, long duration, android.view.View.OnClickListener listener) {
        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(view, duration, listener);
    }
    /**
     * The array forms wrap each view given with the same listener and the same global window.
     */
    public static void applyGlobalDebouncing(android.view.View[] views, android.view.View.OnClickListener listener) {
        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(views, listener);
    }
    public static void applyGlobalDebouncing(android.view.View[] views, long duration, android.view.View.OnClickListener listener) {
        com.blankj.utilcode.util.ClickUtils.applyGlobalDebouncing(views, duration, listener);
    }
    /**
     * The single variant keeps the debounce window per view, so taps on different views do not
     * block each other.
     */
    public static void applySingleDebouncing(android.view.View view, android.view.View.OnClickListener listener) {
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(view, listener);
    }
    public static void applySingleDebouncing(android.view.View view, long duration, android.view.View.OnClickListener listener) {
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(view, duration, listener);
    }
    public static void applySingleDebouncing(android.view.View[] views, android.view.View.OnClickListener listener) {
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(views, listener);
    }
    /**
     * This is the per-view variant for several views at once, with an explicit window length.
     */
    public static void applySingleDebouncing(android.view.View[] views, long duration, android.view.View.OnClickListener listener) {
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(views, duration, listener);
    }
}
