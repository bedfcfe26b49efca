/*
 * Finds the Activity behind a Context by walking its ContextWrapper chain through getBaseContext,
 * and reports whether that Activity is still usable. isContextAlive combines both and is false
 * when no Activity is found.
 */
package com.jalnoren.android.magicimageview.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActUtils {
    /**
     * 获取当前context所在的Activity
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached when the chain ends at a context that is not a wrapper, for example the
        // application context.
        return null;
    }

    /**
     * 判断Activity是存活的
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * 判断当前context所在的activity是存活的
     */
    public static boolean isContextAlive(Context context) {
        return isActivityAlive(getActivity(context));
    }
}
