/*
 * Turns system broadcasts into foreground/background signals for an optional callback. Closing
 * system dialogs for the home key, recent apps or lock reports false, as does screen off. Screen
 * on and user present report true. lastReason and lastTime are shared across broadcasts so that
 * the same dialog reason repeated within 100 ms is dropped.
 */
package com.ralbetec.android.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class HomeAndScreenWatcherReceiver extends BroadcastReceiver {
    /**
     * Name of the intent extra that says why system dialogs were closed.
     */
    final static private String SYSTEM_DIALOG_REASON_KEY = "reason";
    final static public String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    final static public String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    final static private String SYSTEM_DIALOG_REASON_LOCK = "lock";
    final static private String SYSTEM_DIALOG_REASON_ASSIST = "assist";

    final static private String LOG_TAG = "HomeReceiver";

    /**
     * Starts empty with lastTime at 0, so the first broadcast is never treated as a repeat.
     */
    private String lastReason = "";
    private long lastTime;

    private IAppForegroundVisibleCallBack iAppForegroundVisibleCallBack;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action == null || TextUtils.isEmpty(action)) {
            return;
        }

        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // Ignore the same reason repeated within 100 ms
            if (System.currentTimeMillis() - lastTime < 100) {
                // A null reason is stored as null, so repeated null reasons are never filtered
                // here.
                if (lastReason != null && lastReason.equals(reason)) {
                    return;
                }
            }
            // Updated before the reason is matched, so even an unmatched reason such as assist
            // starts a new window. Example: homekey at t=0 is dispatched, homekey at t=60 is
            // dropped, and homekey at t=150 is dispatched again.
            lastTime = System.currentTimeMillis();
            lastReason = reason;
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                if (iAppForegroundVisibleCallBack != null) {
                    iAppForegroundVisibleCallBack.isAppForeground(false);
                }

            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equalsIgnoreCase(reason)) {
                // Recent apps is matched ignoring case; the other reasons must match exactly.
                if (iAppForegroundVisibleCallBack != null) {
                    iAppForegroundVisibleCallBack.isAppForeground(false);
                }
            } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                if (iAppForegroundVisibleCallBack != null) {
                    iAppForegroundVisibleCallBack.isAppForeground(false);
                }
            } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Screen on and user present both report true, so an unlock can report true twice.
            if (iAppForegroundVisibleCallBack != null) {
                iAppForegroundVisibleCallBack.isAppForeground(true);
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (iAppForegroundVisibleCallBack != null) {
                iAppForegroundVisibleCallBack.isAppForeground(false);
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (iAppForegroundVisibleCallBack != null) {
                iAppForegroundVisibleCallBack.isAppForeground(true);
            }
        }
    }

    /**
     * Replaces any earlier callback; passing null silences all notifications while broadcasts are
     * still tracked.
     */
    public void setAppForegroundVisibleCallBack(IAppForegroundVisibleCallBack iAppForegroundVisibleCallBack) {
        this.iAppForegroundVisibleCallBack = iAppForegroundVisibleCallBack;
    }
}
