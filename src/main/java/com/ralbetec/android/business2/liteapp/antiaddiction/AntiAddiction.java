/*
 * Adapts the shared anti-addiction time manager to the lite-app IAntiAddiction interface. The
 * constructor installs AntiAddictionTimeManager as the helper's manager and listens for check
 * failures, recording only a night-sleep failure in a flag. setMonitorTime picks weekday or
 * weekend open and close times and pushes them to the manager. isPaused later reads the stored
 * monitor time and that flag to decide whether to turn night checks off. The other methods keep
 * simple local settings or delegate straight to the manager.
 */
package com.ralbetec.android.business2.liteapp.antiaddiction;

import com.ralbetec.android.antiaddiction.AntiAddictionCheckOperation;
import com.ralbetec.android.antiaddiction.AntiAddictionTimeManagerHelper;
import com.ralbetec.android.antiaddiction.IAntiAddictionCheckOperationListener;
import com.ralbetec.android.antiaddiction.impl.AntiAddictionTimeManager;
import com.ralbetec.android.business2.liteapp.base.BbLiteApp;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppMonitorTime;
import com.ralbetec.android.business2.liteapp.base.callback.OnMonitorTimeCallback;
import com.ralbetec.android.business2.liteapp.base.interfaces.IAntiAddiction;

import java.util.Calendar;
import java.util.Date;

public class AntiAddiction implements IAntiAddiction {

    private LiteAppMonitorTime monitorTime;
    /**
     * Minutes of remaining play at or below which isTimeLimited reports true; the default of 10
     * becomes 600 seconds.
     */
    private long thresholdMinutes = 10;

    /**
     * 是否是夜间休眠
     */
    private boolean nightSleepTriggered = false;

    /**
     * Written by both setMonitorEnabled and setParentCheckEnabled, so the later call of either
     * decides what isMonitoring returns.
     */
    private boolean monitorEnabled = true;
    private OnMonitorTimeCallback monitorTimeCallback;

    private AntiAddiction() {
        AntiAddictionTimeManagerHelper.setManager(AntiAddictionTimeManager.getInstance());
        AntiAddictionCheckOperation.getInstance().setListener(new IAntiAddictionCheckOperationListener() {
            @Override
            public void onCheckFailed(String type) {
                // Only the night-sleep check type sets the flag, and nothing in this class clears
                // it again.
                if ("ANTI_ADDICTION_NIGHT_SLEEP_TYPE".equals(type)) {
                    nightSleepTriggered = true;
                }
            }

            @Override
            public void onCheckSucceeded(String type) {

            }

            @Override
            public void onPlayResumed() {

            }

            @Override
            public void onRestPeriodStarted() {

            }

            @Override
            public void onCheckPassed() {

            }
        });
    }

    /**
     * Each call builds a new instance, which again installs the manager and the check listener.
     */
    public static IAntiAddiction create() {
        return new AntiAddiction();
    }

    private boolean isWeekend() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Uses the device's default calendar and time zone to find the current day.
        return Calendar.SATURDAY == dayOfWeek || Calendar.SUNDAY == dayOfWeek;
    }

    @Override
    public IAntiAddiction setMonitorTimeCallback(OnMonitorTimeCallback callback) {
        this.monitorTimeCallback = callback;
        return this;
    }

    @Override
    public boolean isMonitoring() {
        return monitorEnabled;
    }

    @Override
    public OnMonitorTimeCallback getMonitorTimeCallback() {
        return monitorTimeCallback;
    }

    @Override
    public boolean isTimeLimited() {
        // Example: a threshold of 10 gives 600 seconds; 600 remaining seconds counts as limited,
        // 601 does not.
        return AntiAddictionTimeManagerHelper.getManager().getRemainingSeconds() <= thresholdMinutes * 60;
    }

    @Override
    public boolean isPaused() {
        // A stored monitor time that did not succeed turns off night checks and reports not
        // paused.
        if (monitorTime != null && !monitorTime.isSuccess()) {
            stopMonitoring();
            return false;
        }

        boolean will = AntiAddictionTimeManagerHelper.getManager().isInNightTime();
        // 再次判断是否进行了夜间休眠
        boolean sleepTriggered = isNightSleepTriggered();
        // When it is night time and a night sleep was triggered, night checks are turned off and
        // the result is false; otherwise the result is the night-time state, queried again.
        boolean nightInsight = will && sleepTriggered;
        if (nightInsight) {
            stopMonitoring();
            return false;
        }
        return AntiAddictionTimeManagerHelper.getManager().isInNightTime();
    }

    @Override
    public IAntiAddiction setTimeLimit(long thresholdMinutes) {
        this.thresholdMinutes = thresholdMinutes;
        return this;
    }

    @Override
    public IAntiAddiction setMonitorEnabled(boolean enabled) {
        this.monitorEnabled = enabled;
        return this;
    }

    public boolean isNightSleepTriggered() {
        return nightSleepTriggered;
    }

    public void stopMonitoring() {
        AntiAddictionTimeManagerHelper.getManager().setNightCheckEnabled(false);
    }

    @Override
    public void recordPlayTime(String from) {
        // Resets the manager's state, then closes whichever of the own lite app and package app
        // services is registered, passing on the caller's source string.
        AntiAddictionTimeManagerHelper.getManager().resetState();

        if (BbLiteApp.Assists.getOwnLiteApp() != null) {
            BbLiteApp.Assists.getOwnLiteApp().closeApp(from);
        }
        if (BbLiteApp.Assists.getPackageApp() != null) {
            BbLiteApp.Assists.getPackageApp().closeApp(from);
        }
    }

    @Override
    public void stopMonitor() {
        AntiAddictionTimeManagerHelper.getManager().stopTimers();
    }

    @Override
    public void startMonitor() {
        AntiAddictionTimeManagerHelper.getManager().restartRestTimer();
    }

    @Override
    public IAntiAddiction setMonitorTime(LiteAppMonitorTime monitorTime) {
        if (monitorTime == null) {
            return this;
        }
        // Weekdays use startTime and loadStart as the open and close times, weekends use endTime
        // and loadEnd; the int casts keep only the low 32 bits, so these values must fit in an
        // int.
        long openedTime = monitorTime.getStartTime();
        long closedTime = monitorTime.getLoadStart();
        if (isWeekend()) {
            openedTime = monitorTime.getEndTime();
            closedTime = monitorTime.getLoadEnd();
        }
        String appChannel = "";
        String appKey = "";
        // Channel and key stay empty unless the monitor time reports success.
        if (monitorTime.isSuccess()) {
            appChannel = monitorTime.getPageName();
            appKey = monitorTime.getPagePath();
        }
        AntiAddictionTimeManagerHelper.getManager().setTimeConfig((int) openedTime, (int) closedTime, appChannel, appKey);
        // The caller's object is kept and changed in place, so the chosen open and close times are
        // visible to anyone else holding it.
        this.monitorTime = monitorTime;
        this.monitorTime.setOpenedTime(openedTime);
        this.monitorTime.setClosedTime(closedTime);
        return this;
    }

    @Override
    public IAntiAddiction setParentCheckEnabled(boolean parentCheckEnabled) {
        this.monitorEnabled = parentCheckEnabled;
        return this;
    }
}
