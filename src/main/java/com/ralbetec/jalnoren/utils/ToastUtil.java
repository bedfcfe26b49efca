/*
 * Shows one toast at a time: showToastInternal cancels the previously tracked toast, creates a new
 * one on the main thread, and stores it in currentToast. On API 25 and below, the static block
 * looks up Toast's mTN field and its mHandler by reflection. hookToast then swaps that handler for
 * a SafeHandler that forwards messages to the original but prints exceptions thrown while
 * dispatching them.
 */
package com.ralbetec.jalnoren.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.reflect.Field;

public class ToastUtil {

    private static Toast currentToast;

    private static Field toastTnField;
    private static Field handlerField;

    /**
     * Cancels only the toast stored by showToastInternal; toasts built elsewhere, such as by
     * MessageToast, are not tracked.
     */
    public static void cancelCurrent() {
        if (currentToast != null) {
            currentToast.cancel();
        }
    }

    private static void hookHandler(Toast toast) {
        try {
            // If the static lookup failed, the fields are null, the resulting exception is caught
            // here, and the toast is shown without the wrapper.
            Object tn = toastTnField.get(toast);
            Handler oldHandler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(toast, oldHandler));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    static void hookToast(Toast toast) {
        if (Build.VERSION.SDK_INT <= 25) {
            hookHandler(toast);
        }
    }

    private static class SafeHandler extends Handler {
        private Handler target;

        SafeHandler(Toast toast, Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(Message msg) {
            // 捕获分发消息时抛出的异常
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }
    static {
        if (Build.VERSION.SDK_INT <= 25) {
            try {
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                handlerField = toastTnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            }catch (Exception ingore){
            }
        }
    }

    private static void showToastInternal(final String message, final int duration) {
        // Nothing is shown while BBHelper reports the app as not visible.
        if (!BBHelper.isAppVisible()) {
            return;
        }
        HandlerUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    cancelCurrent();
                    currentToast = Toast.makeText(BBHelper.getContext().getApplicationContext(), message, duration);
                    hookToast(currentToast);
                    currentToast.setText(message);
                    currentToast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showToast(String message) {
        showToastInternal(message, Toast.LENGTH_SHORT);
    }
}
