package com.ralbetec.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** Toast.LENGTH_LONG shows for 3.5 s; callers pass either the Toast constants or milliseconds. */
    private static final int LONG_MILLIS = 3500;

    public static void showToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration == Toast.LENGTH_LONG || duration >= LONG_MILLIS ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /**
     * Shown on the main thread, with the application context so no activity is held.
     */
    private static void show(Context context, CharSequence text, int duration) {
        final Context appContext = context.getApplicationContext();
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(() -> Toast.makeText(appContext, text, duration).show());
    }
}
