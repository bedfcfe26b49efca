/*
 * Turns Activity lifecycle callbacks in this process into process foreground and background
 * signals for ForegroundStateManager, and records the active Activity in AppForegroundHelper.
 * Create, start and resume report foreground at once; stop and destroy report background at once.
 * Pause instead starts checkRunnable, which polls AppForegroundHelper.isActiveProcess and reports
 * background once the process is no longer active. Any foreground or background event sets
 * checkCountdown to 0, which makes a pending poll exit. Activities are kept as weak references,
 * newest first.
 */
package com.ralbetec.jalnoren.base.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.template.BBWeakReference;
import com.ralbetec.jalnoren.utils.HandlerUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 进程前后台检测帮助类：注意：这里是进程的前后台
 */
public class ProcessForegroundHelper implements Application.ActivityLifecycleCallbacks {
    private static ProcessForegroundHelper INSTANCE = new ProcessForegroundHelper();
    /**
     * Also set by handleProcessForeground, so once any lifecycle event has arrived, register does
     * nothing.
     */
    private boolean isRegistered = false;//是否已经注册监听
    private List<BBWeakReference<Activity>> activities = new CopyOnWriteArrayList<>();//保存页面
    /**
     * Polls still allowed for the current pause check; 0 means none is pending.
     */
    private int checkCountdown = 0;
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // A queued run sees 0 here after any handle* call and stops quietly.
            if (checkCountdown <= 0) {
                return;
            }

            // Trace after a pause: countdown 5 with the first run at 1000 ms; while still active
            // it goes 5→4→3→2→1→0 with runs at 1000, 1600, 2200, 2800 and 3400 ms, and the run at
            // 4000 ms sees 0 and stops. Only a check that finds the process inactive reports
            // background.
            if ((AppForegroundHelper.isActiveProcess())) {
                //当前进程还活着
                LogUtil.printBorder().printInfo(ForegroundStateManager.TAG, "checkRunnable1:" + checkCountdown);
                checkCountdown --;
                // Removing first keeps at most one copy queued.
                HandlerUtil.removeCallbacks(checkRunnable);
                HandlerUtil.postDelayed(checkRunnable, 600);
            } else {
                LogUtil.printBorder().printInfo(ForegroundStateManager.TAG, "checkRunnable2:" + checkCountdown);
                // The countdown is not rescheduled here; onProcessBackground still rechecks
                // visibility itself.
                ForegroundStateManager.getInstance().onProcessBackground();
            }
        }
    };

    private void trackActivity(Activity activity) {
        // A new reference is added at index 0 so the list runs newest first. The remove clears an
        // earlier entry only if BBWeakReference equality matches references to the same Activity.
        BBWeakReference<Activity> weakReference = new BBWeakReference<>(activity);
        activities.remove(weakReference);
        activities.add(0, weakReference);
    }

    private void untrackActivity(Activity activity) {
        activities.remove(new BBWeakReference<>(activity));
    }

    private void handleProcessForeground(String activityInfo) {
        // Setting this flag blocks a later register call, and clearing the countdown cancels any
        // pause check in progress.
        this.isRegistered = true;
        try {
            checkCountdown = 0;
            AppForegroundHelper.getInstance().setActiveActivity(BBHelper.getProcessName(), activityInfo);
            ForegroundStateManager.getInstance().onProcessForeground();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void handleProcessBackground(String activityInfo) {
        try {
            checkCountdown = 0;
            // The Activity is removed from AppForegroundHelper before ForegroundStateManager
            // rechecks visibility.
            AppForegroundHelper.getInstance().removeActivity(BBHelper.getProcessName(), activityInfo);
            ForegroundStateManager.getInstance().onProcessBackground();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static ProcessForegroundHelper getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        // A null application is ignored. Only when BBHelper.isMainProcessCached is true is the
        // stored active process name reset to "".
        if (!isRegistered && application != null) {
            //清空记录的当前活跃进程名
            if (BBHelper.isMainProcessCached()) {
                AppForegroundHelper.setCurActiveProcessName("");
            }

            application.registerActivityLifecycleCallbacks(this);
            this.isRegistered = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        trackActivity(activity);
        handleProcessForeground(activity.toString());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        handleProcessForeground(activity.toString());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        trackActivity(activity);
        handleProcessForeground(activity.toString());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //延迟检查，若多次检查后本进程都不再活跃，则认为进程切到了后台
        checkCountdown = 5;
        // Cancels any earlier pending check, so repeated pauses restart the 1000 ms wait with a
        // fresh countdown of 5.
        HandlerUtil.removeCallbacks(checkRunnable);
        HandlerUtil.postDelayed(checkRunnable, 1000);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop reports background at once, without waiting for the pause check.
        handleProcessBackground(activity.toString());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroy both drops the tracked reference and reports background.
        untrackActivity(activity);
        handleProcessBackground(activity.toString());
    }
}
