package com.ralbetec.android.browser.core.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;

/**
 * Edge-to-edge set-up for the browser's full-screen dialogs: the dialog covers the screen and
 * pads its content by the window insets itself.
 */
public class WindowCompatUtils {

    public static void setupDialogWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    /**
     * The insets are applied again once the dialog is on screen, when the window has its final
     * size.
     */
    public static void onDialogShown(Window window) {
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewCompat.requestApplyInsets(window.getDecorView());
    }
}
