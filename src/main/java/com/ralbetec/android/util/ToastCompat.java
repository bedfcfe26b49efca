/*
 * Wraps the toast's internal message handler by reflection, so a show message that fails with
 * BadTokenException is printed instead of crashing the process. hook has to run on each toast
 * before show, because show posts through that handler.
 */
package com.ralbetec.android.util;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Android 7.1（API 25）上Toast显示时窗口token已失效会抛BadTokenException导致崩溃：
 * 把Toast内部TN的Handler换成捕获该异常的Handler。
 */
public final class ToastCompat {

    private ToastCompat() {
    }

    public static void hook(Toast toast) {
        if (toast == null) return;
        try {
            // The private fields are read by name. If one is missing, the exception is printed and
            // the toast is left unwrapped.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler origin = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(origin));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final class SafeHandler extends Handler {
        private final Handler origin;

        SafeHandler(Handler origin) {
            // Uses the same looper as the original, so messages still run on the original
            // handler's thread.
            super(origin.getLooper());
            this.origin = origin;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                origin.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
