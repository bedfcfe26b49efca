/*
 * Keeps two foreground flags, one for this process and one for the whole app, and tells registered
 * listeners each time either flag actually flips. Process changes come in through
 * onProcessForeground and onProcessBackground, which ProcessForegroundHelper calls from Activity
 * lifecycle events. A confirmed process change then calls checkAppForeground or
 * checkAppBackground, so the app flag follows it. Every transition is gated on
 * BBHelper.isUserAgreed: without agreement the flags stay as they are and no listener is called.
 * All callers share the flags through the single instance, and listeners sit in a copy-on-write
 * list, so they can be added or removed while a notify loop is running.
 */
package com.ralbetec.jalnoren.base.manager;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台状态监听管理器
 */
public class ForegroundStateManager {

    /**
     * Public and non-final; ProcessForegroundHelper logs under this same tag.
     */
    public static String TAG = ForegroundStateManager.class.getSimpleName();

    private boolean processForeground = false;//当前进程是否可见，即主要是Activity可见就行了
    private boolean appForeground = false;//是否至少有一个进程是可见的
    //app前后台切换监听集合
    private List<ForegroundStateChangeListener> listeners = new CopyOnWriteArrayList<>();

    //单例
    private static ForegroundStateManager instance = new ForegroundStateManager();

    /**
     * app前后台状态监听接口
     */
    public interface ForegroundStateChangeListener {
        /**
         * Fires only when the app flag really changes, so the same state is never reported twice
         * in a row.
         */
        void onAppForegroundChanged(boolean isForeground);
        /**
         * On a foreground switch this fires before onAppForegroundChanged, because
         * onProcessForeground notifies first and then calls checkAppForeground.
         */
        void onProcessForegroundChanged(boolean isForeground);
    }

    public static ForegroundStateManager getInstance() {
        return instance;
    }

    public void addListener(ForegroundStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundStateChangeListener listener) {
        listeners.remove(listener);
    }

    private boolean isProcessForeground() {
        return processForeground;
    }

    private void setProcessForeground(boolean foreground) {
        this.processForeground = foreground;
    }

    private void setAppForeground(boolean foreground) {
        this.appForeground = foreground;
    }

    /**
     * Runs only while the process is marked foreground, so repeated stop or destroy callbacks do
     * nothing after the first confirmed switch. The flag is re-read from BBHelper.isAppVisible
     * instead of being forced to false. For example, if it is still true because another Activity
     * is visible, nothing is notified.
     */
    protected void onProcessBackground() {
        if (isProcessForeground()) {
            boolean isAgreement = BBHelper.isUserAgreed();
            LogUtil.printBorder().printInfo("BBHelper", BBHelper.getProcessName(), "onProcessBackground isAgreement = " + isAgreement);
            if (isAgreement) {
                setProcessForeground(BBHelper.isAppVisible());
                if (!isProcessForeground()) {
                    //切后台
                    notifyProcessBackground();
                    LogUtil.printBorder().printWarning(TAG, "进程切到后台", BBHelper.getProcessName());
                    // The app can only have gone to the background if this process did, so the app
                    // flag is rechecked only after a confirmed process switch.
                    checkAppBackground();
                }
            }
        }
    }

    /**
     * Mirror of onProcessBackground. If isAppVisible still reports false, the flag stays false and
     * a later lifecycle callback tries again.
     */
    protected void onProcessForeground() {
        if (!isProcessForeground()) {
            boolean isAgreement = BBHelper.isUserAgreed();
            LogUtil.printBorder().printInfo("BBHelper", BBHelper.getProcessName(), "onProcessForeground isAgreement = " + isAgreement);
            if (isAgreement) {
                setProcessForeground(BBHelper.isAppVisible());
                if (isProcessForeground()) {
                    //切前台
                    notifyProcessForeground();
                    LogUtil.printBorder().printWarning(TAG, "进程切到前台", BBHelper.getProcessName());
                    // One foreground process is enough for the app to count as foreground.
                    checkAppForeground();
                }
            }
        }
    }

    /**
     * Runs only while the app flag is true. The new value comes from BBHelper.isAppOnForeground,
     * so the app stays foreground if another process still reports itself in front.
     */
    @IPCAnnotation(instance = "getInstance")
    public void checkAppBackground() {
        if (appForeground) {
            boolean isAgreement = BBHelper.isUserAgreed();
            LogUtil.printBorder().printInfo("BBHelper", BBHelper.getProcessName(), "onAppBackground isAgreement = " + isAgreement);
            if (isAgreement) {
                setAppForeground(BBHelper.isAppOnForeground());
                if (!appForeground) {
                    //切后台
                    notifyAppBackground();
                    LogUtil.printBorder().printWarning(TAG, "应用切到后台", BBHelper.getProcessName());
                }
            }
        }

    }

    /**
     * Unlike checkAppBackground, this sets the flag to true without asking BBHelper, since its
     * caller has just confirmed a foreground process. The early return makes repeat calls do
     * nothing.
     */
    @IPCAnnotation(instance = "getInstance")
    public void checkAppForeground() {
        if (appForeground) {
            return;
        }

        boolean isAgreement = BBHelper.isUserAgreed();
        LogUtil.printBorder().printInfo("BBHelper", BBHelper.getProcessName(), "onAppForeground isAgreement = " + isAgreement);
        if (isAgreement) {
            setAppForeground(true);
            //切前台
            notifyAppForeground();
            LogUtil.printBorder().printWarning(TAG, "应用切到前台", BBHelper.getProcessName());
        }
    }


    /**
     * Language refresh and the time check run before any listener is called. Each listener is
     * wrapped in try/catch, so one that throws an Exception does not stop the rest.
     */
    private void notifyAppForeground() {
        LanguageUtil.refreshLanguage();//刷新语言
        DateWrapper.getInstance().checkTimeTamper();//检查时间是否被篡改
        if (listeners != null && listeners.size() > 0) {
            for (ForegroundStateChangeListener listener : listeners) {
                try {
                    listener.onAppForegroundChanged(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same per-listener isolation, without the refresh steps of the foreground case.
     */
    private void notifyAppBackground() {
        if (listeners != null && listeners.size() > 0) {
            for (ForegroundStateChangeListener listener : listeners) {
                try {
                    listener.onAppForegroundChanged(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyProcessForeground() {
        if (listeners != null && listeners.size() > 0) {
            for (ForegroundStateChangeListener listener : listeners) {
                try {
                    listener.onProcessForegroundChanged(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyProcessBackground() {
        if (listeners != null && listeners.size() > 0) {
            for (ForegroundStateChangeListener listener : listeners) {
                try {
                    listener.onProcessForegroundChanged(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
