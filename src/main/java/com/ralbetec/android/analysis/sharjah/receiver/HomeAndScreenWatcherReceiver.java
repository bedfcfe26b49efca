/*
 * Listens for system broadcasts about closing system dialogs and about screen state, and passes
 * home-key, recent-apps and lock events to one optional callback. onReceive logs every non-empty
 * action. For dialog-close broadcasts it reads the reason extra, drops a repeat of the same reason
 * that arrives within 100 ms, and calls clickHomeKeyCallBack for three of the reasons. Screen on,
 * screen off and user-present broadcasts are only logged. The callback and the repeat-filter state
 * belong to this receiver instance, so both work only if this same instance receives the
 * broadcasts.
 */
package com.ralbetec.android.analysis.sharjah.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;

public class HomeAndScreenWatcherReceiver extends BroadcastReceiver {
    /**
     * The reason and time of the last broadcast that got through the repeat filter; they are not
     * updated when a repeat is dropped.
     */
    private String lastReason = "";
    private long lastHomeKeyTime;
    private IHomeWatchCallBack homeWatchCallBack;

    /**
     * May be left unset or set to null; each callback site checks for null before calling.
     */
    public void setHomeWatchCallBack(IHomeWatchCallBack homeWatchCallBack) {
        this.homeWatchCallBack = homeWatchCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored before anything is logged.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        L.errorFormat("bb_sharjah", "HomeReceiver Context: " + context.getClass().getSimpleName() + " onReceive: action: " + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // 短按Home键 homekey
            // 长按Home键 或者 activity切换键 recentapps
            // 锁屏 lock
            String reason = intent.getStringExtra("reason");
            L.errorFormat("bb_sharjah", "HomeReceiverreason: " + reason);
            // Example: homekey at t and again at t+50 ms drops the second, but homekey at t
            // followed by recentapps at t+50 ms passes both because the reasons differ. A null
            // reason matches an earlier null through TextUtils.equals.
            if ((System.currentTimeMillis() - lastHomeKeyTime < 100) && TextUtils.equals(lastReason, reason)) {
                // 两次回调时间相差小于100毫秒且reason相同时，视为重复回调
                return;
            }
            // Updated only after the repeat check passes, so the 100 ms window is measured from
            // the last broadcast that got through.
            lastHomeKeyTime = System.currentTimeMillis();
            lastReason = reason;
            if ("homekey".equals(reason)) {
                // 短按Home键
                L.errorFormat("bb_sharjah", "HomeReceiver" + "短按Home键");
                if (null != homeWatchCallBack) {
                    homeWatchCallBack.clickHomeKeyCallBack(true, reason);
                }

            } else if ("recentapps".equalsIgnoreCase(reason)) {
                // 长按Home键 或者 activity切换键
                L.errorFormat("bb_sharjah", "HomeReceiver" + "长按Home键 或者 activity切换键");
                if (null != homeWatchCallBack) {
                    // The reason is matched without regard to case but sent as the lowercase
                    // literal, so the callback gets one spelling for every case variant.
                    homeWatchCallBack.clickHomeKeyCallBack(true, "recentapps");
                }

            } else if ("lock".equals(reason)) {
                // "锁屏"
                L.errorFormat("bb_sharjah", "HomeReceiver" + "锁屏");
                if (null != homeWatchCallBack) {
                    // The assist reason below is only logged and never reaches the callback.
                    homeWatchCallBack.clickHomeKeyCallBack(true, reason);
                }
            } else if ("assist".equals(reason)) {
                // 长按Home键
                L.errorFormat("bb_sharjah", "HomeReceiver" + "长按Home键");
            }

        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
            // 开屏
            L.errorFormat("bb_sharjah", "HomeReceiver ACTION_SCREEN_ON");
        } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            // 锁屏
            L.errorFormat("bb_sharjah", "HomeReceiver ACTION_SCREEN_OFF");
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            // 解锁
            L.errorFormat("bb_sharjah", "HomeReceiver ACTION_USER_PRESENT");
        }
    }
}
