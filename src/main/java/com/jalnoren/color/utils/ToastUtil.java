/*
 * Shows long toasts on the main thread, keeping only the latest one. On API 25 and below it swaps
 * the internal handler of each toast for a SafeHandler, which logs exceptions thrown while a
 * message is dispatched.
 */
package com.jalnoren.color.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.lang.reflect.Field;

/**
 * Toast工具类
 *
 * @desc 仅适用于低版本手机（_android 7.1.1及以下_）。
 */
@Deprecated
public class ToastUtil {

    private static Field tnField;
    private static Field handlerField;
    private static Toast toast;

    static {
        // The fields are resolved once. If the lookup fails they stay null, and hookHandler's
        // catch logs the resulting error.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            try {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                handlerField = tnField.getType().getDeclaredField("mHandler");
                handlerField.setAccessible(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 隐藏Toast
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 设置Handler
     *
     * @param base
     */
    private static void hookHandler(Toast base) {
        try {
            Object tn = tnField.get(base);
            Handler preHandler = (Handler) handlerField.get(tn);
            // The original handler is kept as the delegate, so messages are still handled as
            // before, only inside SafeHandler's try block.
            handlerField.set(tn, new SafeHandler(base, preHandler));
        } catch (Throwable e) {
            KidsLogUtil.logException(e);
        }
    }

    /**
     * 如果系统版本为 7.1.1 及以下，替换Toast内部的Handler
     *
     * @param toast
     */
    private static void hookIfNeeded(Toast toast) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            hookHandler(toast);
        }
    }

    /**
     * 显示Toast
     *
     * @param msg
     */
    public static void showToast(final String msg) {
        // Nothing is shown for an empty message or when KidsAppUtil reports no started activities.
        if (TextUtils.isEmpty(msg) || !KidsAppUtil.hasStartedActivities()) {
            return;
        }
        KidsThreadUtil.postToMainThread(() -> {
            // Cancels the earlier toast before showing a new one, so at most one toast is tracked
            // in the static field.
            cancelToast();
            toast = Toast.makeText(BBModuleManager.getContext(), msg, Toast.LENGTH_LONG);
            hookIfNeeded(toast);
            toast.show();
        });
    }

    /**
     * Created inside the main-thread runnable, so its no-argument Handler constructor binds it to
     * the main looper. The base toast argument is not stored.
     */
    private static class SafeHandler extends Handler {

        private Handler delegate;

        SafeHandler(Toast base, Handler preHandler) {
            delegate = preHandler;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            delegate.handleMessage(msg);
        }

    }

}
