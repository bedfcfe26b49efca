/*
 * Tracks play time and the rest after it with two Android CountDownTimers, and uses the night
 * window and rest ranges to decide whether play may start. checkTime is the entry point: it raises
 * a night or period check through the callbacks, or else starts the play timer. When play time
 * runs out the callbacks get a left-time check; startRestTimer then counts down the rest, after
 * which play state is cleared and callbacks get onRestFinished. The finished flag is also written
 * to SpUtil with the time it changed, and all state lives in one instance from getInstance.
 */
package com.ralbetec.android.antiaddiction.impl;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ralbetec.android.antiaddiction.AntiAddictionMode;
import com.ralbetec.android.antiaddiction.IAntiAddictionTimeManager;
import com.ralbetec.android.antiaddiction.IAntiAddictionTimeManagerCallback;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.CollectionUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AntiAddictionTimeManager implements IAntiAddictionTimeManager {
    /**
     * Raw list of IAntiAddictionTimeManagerCallback; addCallback skips null and duplicates, and
     * each notify loop casts entries back in registration order.
     */
    private final List callbacks = new ArrayList();
    private CountDownTimer playTimer;
    private boolean playing;
    private boolean finished;
    /**
     * Grows by tickMillis on each play tick and is kept by pausePlayTimer, so a resumed play timer
     * runs only for the remainder.
     */
    private long playedMillis;//已使用时长
    private CountDownTimer restTimer;
    /**
     * Grows by tickMillis on each rest tick, so a rest timer started again after a pause runs only
     * for the rest still due.
     */
    private long restElapsedMillis;//休息已过时长
    private boolean restFinished;
    private boolean resting;
    /**
     * Limits are in seconds and are multiplied by 1000 before a timer is built.
     */
    private long playLimitSeconds = 1800L;//可玩时长 默认半小时
    private long restDurationSeconds = 300L;//休息时长 默认5分钟
    /**
     * Night window as hour:minute strings; an end earlier than the start means the window crosses
     * midnight.
     */
    private String restStart = "22:00";
    private String restEnd = "8:00";
    /**
     * Each entry is read as a String[] of start and end times; isInRestPeriod tests them in order.
     */
    private List restRanges = new ArrayList();//休息时间段范围
    private long tickMillis = 1000L;
    /**
     * checkTime switches each flag off once its window is found inactive, so it stays off until an
     * enable method or setter turns it on again.
     */
    private boolean nightCheckEnabled = true;  // 夜间休息时间段检查标志位
    private boolean periodCheckEnabled = true;//单个休息范围内检查标志位

    private void notifyLeftTime(String type) {
        for (Object obj : this.callbacks) {
            ((IAntiAddictionTimeManagerCallback) obj).onRestFinished(type);
        }
    }

    private void notifyReset() {
        for (Object obj : this.callbacks) {
            ((IAntiAddictionTimeManagerCallback) obj).onReset();
        }
    }

    /**
     * Formats the current time with the pattern; on any exception it prints the stack trace and
     * returns null.
     */
    private String formatDate(String pattern) {
        String format = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            format = simpleDateFormat.format(gregorianCalendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return format;
    }

    public static AntiAddictionTimeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Example with 22:00 to 8:00: at 23:00 the end moves to tomorrow 08:00, giving true; at 07:00
     * the start moves to yesterday 22:00, giving true; at 12:00 the end moves to tomorrow but
     * 12:00 is before 22:00, giving false.
     */
    private boolean isInRestRange(String[] ranges) {
        if (ranges == null || ranges.length < 2) {
            return false;
        }
        try {
            String startTime = ranges[0];
            String endTime = ranges[1];
            // Equal start and end would form an empty window, so they are rejected before parsing.
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || startTime.equals(endTime)) {
                return false;
            }
            long todayTimestamp = new Date().getTime();
            String todayDate = formatDate("yyyy-MM-dd");
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long startMillis = dateFormat.parse(todayDate + " " + startTime).getTime();
            long endMillis = dateFormat.parse(todayDate + " " + endTime).getTime();
            // A start after the end marks a window across midnight: before today's end the window
            // began yesterday, otherwise it ends tomorrow.
            if (startMillis > endMillis && todayTimestamp < endMillis) {
                startMillis -= 86400000;
            } else if (startMillis > endMillis) {
                endMillis += 86400000;
            }
            // Both bounds are exclusive, so the exact start instant counts as outside.
            return startMillis < todayTimestamp && todayTimestamp < endMillis;//是否在开始结束中间
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The interval is also what each tick adds to restElapsedMillis, so elapsed rest is counted in
     * whole ticks, not read from millisUntilFinished.
     */
    private CountDownTimer createRestTimer(long countDownTime, long countDownInterval) {
        return new CountDownTimer(countDownTime, countDownInterval) {
            @Override
            public void onFinish() {
                L.debugFormat("AntiAddictionTimeManager", "休息计时结束");
                // On finish the play state is cleared, so the next play timer starts from the full
                // limit, and callbacks are told rest is over.
                AntiAddictionTimeManager.this.restFinished = true;
                AntiAddictionTimeManager.this.resting = false;
                AntiAddictionTimeManager.this.resetPlayState();
                AntiAddictionTimeManager.this.notifyLeftTime(AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                AntiAddictionTimeManager.this.restElapsedMillis += countDownInterval;
                L.infoFormat("AntiAddictionTimeManager", "sleepLeftTime:" + AntiAddictionTimeManager.this.restElapsedMillis);
                // resting turns true only on the first tick, not when the timer is started.
                AntiAddictionTimeManager.this.resting = true;
                if (AntiAddictionTimeManager.this.restFinished) {
                    AntiAddictionTimeManager.this.restFinished = false;
                }
            }
        };
    }

    //清理休息时间相关状态 及 休息倒计时
    private void resetRestState() {
        restElapsedMillis = 0L;
        restFinished = false;
        resting = false;
        if (restTimer != null) {
            restTimer.cancel();
            restTimer = null;
        }
    }

    //清理游戏时间相关状态 及 游戏倒计时
    private void resetPlayState() {
        playedMillis = 0L;
        setFinished(false);
        playing = false;
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
    }

    private AntiAddictionTimeManager() {
    }

    /**
     * Persists the flag under a fixed SpUtil key, storing the current time when it becomes true
     * and 0 when it becomes false.
     */
    private void setFinished(boolean finished) {
        this.finished = finished;
        SpUtil.getDefault().putBoolean("sp_persist_anti_addiction_time_finish", finished);
        if (finished) {
            SpUtil.getDefault().putLong("sp_persist_anti_addiction_time_finish_current_time_millis", System.currentTimeMillis());
        } else {
            SpUtil.getDefault().putLong("sp_persist_anti_addiction_time_finish_current_time_millis", 0L);
        }
    }

    private void notifyCheckRequired(String type) {
        for (Object obj : this.callbacks) {
            ((IAntiAddictionTimeManagerCallback) obj).onCheckRequired(type);
        }
    }

    //开启游戏计时
    private void startPlayTimer() {
        long totalMillis;
        // A running play timer is never replaced.
        if (playing) {
            return;
        }
        // A used-up session is not restarted; callbacks are asked for the left-time check again
        // instead.
        if (finished) {
            notifyCheckRequired(AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE);
            return;
        }
        //毫秒数
        totalMillis = getPlayLimit() * 1000;
        //获取之前玩的时长
        long usedMillis = playedMillis;
        if (usedMillis > 0) {
            // Example: with the 1800 s limit and 600000 ms already played, 1800000 - 600000 =
            // 1200000 ms remain for the new timer.
            totalMillis -= usedMillis;
            if (totalMillis <= 0L) {//最多可玩时长为零了
                L.debugFormat("AntiAddictionTimeManager", "到达使用时长");
                setFinished(true);
                playing = false;
                notifyCheckRequired(AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE);
                return;
            }
        }
        // Starting play discards partial rest, so the next rest timer begins from the full rest
        // duration.
        resetRestState();
        L.debugFormat("AntiAddictionTimeManager", "开始使用时长计时");
        playTimer = new CountDownTimer(totalMillis, tickMillis) {
            @Override
            public void onFinish() {
                L.debugFormat("AntiAddictionTimeManager", "使用时长计时结束，达到使用时长");
                AntiAddictionTimeManager.this.setFinished(true);
                AntiAddictionTimeManager.this.playing = false;
                AntiAddictionTimeManager.this.notifyCheckRequired(AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                AntiAddictionTimeManager antiAddictionTimeManager = AntiAddictionTimeManager.this;
                antiAddictionTimeManager.playedMillis = antiAddictionTimeManager.playedMillis + tickMillis;
                L.infoFormat("AntiAddictionTimeManager", "playTime:" + AntiAddictionTimeManager.this.playedMillis);
                // playing is set on start() and again on each tick.
                AntiAddictionTimeManager.this.playing = true;
                if (AntiAddictionTimeManager.this.finished) {//是否因为达到使用时长了
                    AntiAddictionTimeManager.this.setFinished(false);
                }
            }
        };
        playTimer.start();
        // Set right after start so a second call before the first tick returns early.
        playing = true;
    }

    public String getRestEnd() {
        return this.restEnd;
    }

    public String getRestStart() {
        return this.restStart;
    }

    public long getRestDuration() {
        return this.restDurationSeconds;
    }

    public long getPlayLimit() {
        return this.playLimitSeconds;
    }

    /**
     * Computes (int)(playedMillis + tickMillis) / 1000, one tick ahead: 5000 ms played gives 6000
     * / 1000 = 6; nothing played gives 0.
     */
    public int getUsedSeconds() {
        long j = playedMillis;
        if (j > 0) {
            return (int) (j + this.tickMillis) / 1000;
        }
        return 0;
    }

    //当前是否处于休息时间段
    public boolean isInRestPeriod() {
        if (!this.periodCheckEnabled) {
            return false;
        }
        if (CollectionUtils.isNotEmpty(this.restRanges)) {
            // The first range that contains now wins and is logged.
            for (Object obj : this.restRanges) {
                String[] range = (String[]) obj;
                if (isInRestRange(range)) {
                    L.debugFormat("AntiAddictionTimeManager", "处于休息时间段：" + range[0] + "--" + range[1]);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void stopTimers() {
        // Clears only play state; any rest timer keeps running.
        resetPlayState();
        notifyReset();
    }

    @Override
    public void restartRestTimer() {
        // Only a rest timer that has ticked and not been paused is restarted, and the new one runs
        // the full rest duration.
        if (resting) {
            if (restTimer != null) {
                restTimer.cancel();
                restTimer = null;
            }

            restElapsedMillis = 0L;//重置已休息时长
            restTimer = createRestTimer(getRestDuration() * 1000, tickMillis);
            restTimer.start();
        }
    }

    @Override
    public IAntiAddictionTimeManager addCallback(IAntiAddictionTimeManagerCallback iAntiAddictionTimeManagerCallback) {
        if (iAntiAddictionTimeManagerCallback != null && !callbacks.contains(iAntiAddictionTimeManagerCallback)) {
            callbacks.add(iAntiAddictionTimeManagerCallback);
        }
        return this;
    }

    @Override
    public void enableNightCheck() {
        setNightCheckEnabled(true);
    }

    @Override
    public void pausePlayTimer() {
        L.debugFormat("AntiAddictionTimeManager", "使用时长计时暂停");
        if (playTimer != null) {
            // playing is cleared only when a timer exists; playedMillis is kept for the next
            // start.
            playing = false;
            playTimer.cancel();
            playTimer = null;
        }
    }

    // 开启检测
    @Override
    public void checkTime() {
        //是否开启了夜间检查
        if (nightCheckEnabled) {
            // The night check comes first; if it fires, the period check and play timer are
            // skipped.
            if (isInNightTime()) {
                L.debugFormat("AntiAddictionTimeManager", "处于夜间休息时间段，通知显示防沉迷验证");
                notifyCheckRequired(AntiAddictionMode.ANTI_ADDICTION_NIGHT_SLEEP_TYPE);
                return;
            } else {
                // Outside the night window the flag goes off, so later calls skip the night check
                // until it is enabled again.
                nightCheckEnabled = false;
            }
        }
        //是否开启了时间段检查
        if (periodCheckEnabled) {
            if (isInRestPeriod()) {
                L.debugFormat("AntiAddictionTimeManager", "处于休息时间段，通知显示防沉迷验证");
                notifyCheckRequired(AntiAddictionMode.ANTI_ADDICTION_PERIOD_CHECK_TYPE);
                return;
            } else {
                periodCheckEnabled = false;
            }
        }
        // Reached only when neither enabled check fires; startPlayTimer itself may still raise a
        // left-time check.
        startPlayTimer();//开启游戏计时
    }

    @Override
    public IAntiAddictionTimeManager setTimeConfig(int playLimit, int restDuration, String restStart, String restEnd) {
        // Values are stored as given: limits in seconds, window ends as hour:minute strings.
        this.playLimitSeconds = playLimit;
        this.restDurationSeconds = restDuration;
        this.restStart = restStart;
        this.restEnd = restEnd;
        return this;
    }

    @Override
    public int getRemainingSeconds() {
        // Example: 1800 - 6 = 1794 seconds left.
        return (int) (getPlayLimit() - getUsedSeconds());
    }

    // 关闭夜间及时间段检查，并清理游戏计时
    @Override
    public void resetState() {
        // Unlike resetCountDown, this leaves rest state and any rest timer untouched.
        setNightCheckEnabled(false);
        setPeriodCheckEnabled(false);
        resetPlayState();
    }

    @Override
    public void setPeriodCheckEnabled(boolean isEnable) {
        this.periodCheckEnabled = isEnable;
    }

    // 夜间休息时间段
    @Override
    public boolean isInNightTime() {
        // Returns false while the night check is off, so checkTime and outside callers both honour
        // the flag.
        if (!this.nightCheckEnabled) {
            return false;
        }

        try {
            String startTime = getRestStart();
            String endTime = getRestEnd();

            //开始 结束时间点不存在
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                return false;
            }
            //获取当前时间戳
            long todayTimestamp = new Date().getTime();
            //格式化日期
            String todayDate = formatDate("yyyy-MM-dd");
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            long startMillis = dateFormat.parse(todayDate + " " + startTime).getTime();
            long endMillis = dateFormat.parse(todayDate + " " + endTime).getTime();
            // Same midnight handling as isInRestRange: with 22:00 to 8:00, 07:00 falls in the
            // window started yesterday and 23:00 in the one ending tomorrow.
            if (endMillis < startMillis && todayTimestamp < endMillis) {
                startMillis -= 86400000;
            } else if (endMillis < startMillis) {
                //结束点在开始点前
                endMillis += 86400000L;
            }
            return startMillis < todayTimestamp && todayTimestamp < endMillis;//在设定时间段内
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    //暂停休息计时
    @Override
    public void pauseRestTimer() {
        L.debugFormat("AntiAddictionTimeManager", "休息计时暂停");
        if (restTimer != null) {
            // resting is cleared only when a timer exists; restElapsedMillis is kept so a later
            // start resumes the remainder.
            resting = false;
            restTimer.cancel();
            restTimer = null;
        }
    }

    @Override
    public void startRestTimer(boolean force) {
        //未完成使用 且非强制进行休息计时 不进行休息计时
        if ((!finished && !force) || resting) {
            return;
        }
        L.debugFormat("AntiAddictionTimeManager", "开始休息计时,countDownTimerSleepFinish=" + restFinished);
        // A completed rest is not rerun: play state is cleared and callbacks hear onRestFinished
        // again.
        if (restFinished) {
            resetPlayState();
            notifyLeftTime(AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE);
            return;
        }
        // Example: 300 s gives 300000 ms; with 120000 ms already rested the timer runs 180000 ms.
        long totalMillis = getRestDuration() * 1000;// 毫秒数
        // 获取休息已过时长
        long sleepTime = restElapsedMillis;
        if (sleepTime > 0L) {
            totalMillis -= sleepTime;//剩余休息时长
            // Elapsed rest at or past the duration finishes rest at once, as the timer's onFinish
            // would.
            if (totalMillis <= 0L) {
                L.debugFormat("AntiAddictionTimeManager", "休息计时结束");
                restFinished = true;
                resting = false;
                resetPlayState();
                notifyLeftTime(AntiAddictionMode.ANTI_ADDICTION_LEFT_TIME_TYPE);
                return;
            }
        }
        restTimer = createRestTimer(totalMillis, tickMillis);
        restTimer.start();
    }

    @Override
    public void enablePeriodCheck() {
        setPeriodCheckEnabled(true);
    }

    @Override
    public void setNightCheckEnabled(boolean isEnable) {
        this.nightCheckEnabled = isEnable;
    }

    @Override
    public void resetCountDown() {
        L.debugFormat("AntiAddictionTimeManager", "resetCountDownTime");
        // Clears both timers and counters but leaves the night and period flags unchanged.
        resetPlayState();
        resetRestState();
    }

    private static final class SingletonHolder {
        /**
         * The holder defers construction until getInstance first touches it.
         */
        public static final AntiAddictionTimeManager INSTANCE = new AntiAddictionTimeManager();

        private SingletonHolder() {
        }
    }
}
