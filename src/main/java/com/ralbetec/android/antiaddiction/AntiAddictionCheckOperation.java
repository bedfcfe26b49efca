/*
 * Bridges the outcome of an anti-addiction verification back into the time manager from
 * AntiAddictionTimeManagerHelper. Each entry point first forwards to the single optional listener,
 * then drives the manager: success or an absent check re-enables the checks and forces rest
 * timing, failure clears the countdowns, and the rest/play transitions pause one timer and then
 * start the other or re-run checkTime.
 */
package com.ralbetec.android.antiaddiction;

import java.util.Objects;

/**
 * 描述：防沉迷检测处理类
 */
public class AntiAddictionCheckOperation {

    private static final AntiAddictionCheckOperation instance = new AntiAddictionCheckOperation();
    /**
     * Only one listener is kept; setListener replaces any earlier one, and null turns forwarding
     * off.
     */
    private IAntiAddictionCheckOperationListener listener;

    private AntiAddictionCheckOperation() {
    }

    public static AntiAddictionCheckOperation getInstance(){
        return instance;
    }

    /**
     * 验证成功后调用
     */
    public void onCheckSucceeded(String type) {
        //开启夜间及时间段检查，并强制开始休息计时
        if(listener != null){
            listener.onCheckSucceeded(type);
        }
        AntiAddictionTimeManagerHelper.getManager().enableNightCheck();
        AntiAddictionTimeManagerHelper.getManager().enablePeriodCheck();
        // Passing true starts rest timing even if play time is not used up, though the manager
        // still returns early when a rest timer is already running.
        AntiAddictionTimeManagerHelper.getManager().startRestTimer(true);
    }

    /**
     * 验证失败后调用
     */
    public void onCheckFailed(String type) {
        //夜间或时间段验证失败时 关闭对应检查
        if(listener != null){
            listener.onCheckFailed(type);
        }

        // Only night and period failures turn both checks off; other types leave the flags as they
        // are. Every failure still resets both timers.
        if(Objects.equals(type,AntiAddictionMode.ANTI_ADDICTION_NIGHT_SLEEP_TYPE)
                || Objects.equals(type,AntiAddictionMode.ANTI_ADDICTION_PERIOD_CHECK_TYPE)){
            AntiAddictionTimeManagerHelper.getManager().setNightCheckEnabled(false);
            AntiAddictionTimeManagerHelper.getManager().setPeriodCheckEnabled(false);
        }
        //停止计时并还原状态
        AntiAddictionTimeManagerHelper.getManager().resetCountDown();
    }

    /**
     * 验证检查不存在时执行
     */
    public void onCheckPassed() {
        if(listener != null){
            listener.onCheckPassed();
        }
        AntiAddictionTimeManagerHelper.getManager().enableNightCheck();
        AntiAddictionTimeManagerHelper.getManager().enablePeriodCheck();
        AntiAddictionTimeManagerHelper.getManager().startRestTimer(true);
    }

    public void setListener(IAntiAddictionCheckOperationListener listener) {
        this.listener = listener;
    }

    /**
     * 暂停休息计时并开始防沉迷检测
     */
    public void onRestPeriodStarted() {
        if(listener != null){
            listener.onRestPeriodStarted();
        }
        AntiAddictionTimeManagerHelper.getManager().pauseRestTimer();
        // checkTime runs after the rest timer is paused, so play timing starts only if the night
        // and period checks let it through.
        AntiAddictionTimeManagerHelper.getManager().checkTime();
    }

    /**
     * 暂停使用时长计时并开始休息计时
     */
    public void onPlayResumed() {
        if(listener != null){
            listener.onPlayResumed();
        }
        AntiAddictionTimeManagerHelper.getManager().pausePlayTimer();
        // false means rest timing starts only when play time is already used up.
        AntiAddictionTimeManagerHelper.getManager().startRestTimer(false);
    }
}
