/*
 * Shows one toast at a time, cancelling the previous one. On API 25 and below it uses reflection
 * on the toast's internal TN object to wrap its show runnable and handler, so their exceptions are
 * logged instead of crashing. The reflective fields are looked up once in the static block, and a
 * failed lookup simply skips the matching hook. Public methods require a started activity and
 * non-empty text, then run the work on a sub-thread handler when the app is visible, or on the
 * main thread otherwise.
 */
package com.jalnoren.color.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ReflectUtils;
import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.reflect.Field;

public class KidsToastUtil {

    private static Toast currentToast;

    /**
     * Internal TN field of Toast; null on newer API levels or when the lookup fails.
     */
    private static Field toastTnField;

    private static Field showField;

    private static Field handlerField;

    static {
        // Any exception leaves the fields null, which turns hookToast into a no-op.
        if (Build.VERSION.SDK_INT <= 25) {
            try {
                toastTnField = ReflectUtils.getFiled(Toast.class.getName(), "mTN");
                if (toastTnField != null) {
                    toastTnField.setAccessible(true);
                    showField = ReflectUtils.getFiled(toastTnField.getType().getName(), "mShow");
                    if (showField != null) {
                        showField.setAccessible(true);
                    }
                    handlerField = ReflectUtils.getFiled(toastTnField.getType().getName(), "mHandler");
                    if (handlerField != null) {
                        handlerField.setAccessible(true);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private static boolean isAppVisible() {
        return BBHelper.isAppVisible();
    }

    /**
     * 处理某些版本下，Toast不能够捕捉异常引起崩溃的情况
     */
    private static void hookToast(Toast toast) {
        //处理show方法报错导致崩溃
        if (showField != null) {
            // The existing show runnable is wrapped in place, so the toast still shows and only a
            // throw is caught.
            try {
                Object tnObject = toastTnField.get(toast);
                Object showObject = showField.get(tnObject);
                if (showObject instanceof Runnable) {
                    showField.set(tnObject, new CatchRunnable((Runnable) showObject));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //处理事件分发引起的崩溃
        if (handlerField != null) {
            try {
                Object tnObject = toastTnField.get(toast);
                Handler mHandler = (Handler) handlerField.get(tnObject);
                // The replacement is bound to the looper of the thread that runs showToast and
                // forwards handleMessage to the original handler.
                handlerField.set(tnObject, new SafeHandler(Looper.myLooper(), mHandler));
            } catch (Throwable e) {
                KidsLogUtil.logException(e);
            }
        }
    }

    /**
     * Synchronized so that toasts requested from different threads replace each other one at a
     * time.
     */
    private static synchronized void showToast(final String text, final int duration) {
        if (!KidsAppUtil.hasStartedActivities()) {
            return;
        }
        try {
            if (currentToast != null) {
                currentToast.cancel();
                currentToast = null;
            }

            currentToast = Toast.makeText(BBModuleManager.getContext(), text, duration);
            hookToast(currentToast);
            currentToast.show();
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
    }

    /**
     * 显示Toast
     */
    public static void showToastById(int resId, final int duration) {
        // An unknown resource id throws from getString here, before any check.
        String var = BBModuleManager.getContext().getString(resId);
        showToastMessage(var,duration);
    }

    public static void showToastMessage(final String var,final int duration) {
        if (TextUtils.isEmpty(var) || !KidsAppUtil.hasStartedActivities()) {
            return;
        }
        // A visible app shows the toast through the sub-thread handler; otherwise the main thread
        // shows it.
        if (isAppVisible()) {
            KidsThreadUtil.getSubHandler().post(() -> showToast(var, duration));
        } else {
            KidsThreadUtil.postToMainThread(() -> showToast(var, duration));
        }
    }

    public static void showLongToastById(int resId) {
        showToastById(resId, Toast.LENGTH_LONG);
    }

    public static void showLongToast(String text) {
        showToastMessage(text, Toast.LENGTH_LONG);
    }

    public static void showShortToastById(int resId) {
        showToastById(resId, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String text) {
        showToastMessage(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToastResId(int resId) {
        showToastById(resId, Toast.LENGTH_LONG);
    }

    public static void showLongToastText(String text) {
        showToastMessage(text, Toast.LENGTH_LONG);
    }

    /**
     * dispatchMessage runs either the message's Runnable or handleMessage, so exceptions from both
     * paths are caught.
     */
    private static class SafeHandler extends Handler {
        private final Handler target;

        SafeHandler(Looper looper, Handler target) {
            super(looper);
            this.target = target;
        }

        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
        }

        public void handleMessage(Message msg) {
            target.handleMessage(msg);
        }
    }

    /**
     * Logs any Throwable from the wrapped runnable instead of letting it reach the looper.
     */
    private static class CatchRunnable implements Runnable {
        private final Runnable runnable;

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
                KidsLogUtil.logException(e);
            }
        }

        private CatchRunnable(Runnable runnable) {
            this.runnable = runnable;
        }
    }
}
