package com.ralbetec.android.util;

import android.view.View;
import android.view.Window;

public class VirtualKeyUtil {

    /**
     * Hides the navigation keys (and status bar) in sticky immersive mode; a swipe shows them
     * for a while.
     */
    public static void hideVirtualKey(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideVirtualKeyWindow(Window window) {
        hideVirtualKey(window.getDecorView());
    }
}
