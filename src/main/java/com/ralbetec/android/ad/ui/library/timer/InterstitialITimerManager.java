/*
 * Runs the first-display delay countdown for place type 27 and keeps the remaining delay across
 * stop and start by saving it in shared preferences. startTimer begins the countdown only while in
 * the delay phase (type 2). With a non-positive configured delay it ends the phase and reports a
 * timeout at once. runFirstDelayTimer resumes from the saved remainder, capped at the configured
 * delay. On finish it stores 0, reports the timeout and ends the phase. stopTimer saves the
 * remainder while the phase is open and cancels the countdown.
 */
package com.ralbetec.android.ad.ui.library.timer;

import android.content.Context;
import android.os.CountDownTimer;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerCallbackInterface;
import com.ralbetec.android.ad.ui.library.interfaces.ITimerManagerInterface;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

public class InterstitialITimerManager implements ITimerManagerInterface {

    private CountDownTimer mCountDownTimer;
    private int firstDelayTime; //首次展示延迟时间
    private int surplusFirstDelayTime; //当时剩余首次展示延迟时间
    private int showImageAndTextTime; //视频的图文展示时间
    private int showVideoTime; //视频展示时间
    private int countDownTimerShowType = 2; //2 首次展示延迟倒计时阶段，0 已结束
    private ITimerCallbackInterface ITimerCallbackInterface;


    public InterstitialITimerManager(Context context, BPlacementConfig bPlacementConfig, ITimerCallbackInterface timerCallbackInterface){
        this.ITimerCallbackInterface = timerCallbackInterface;
        // Read as milliseconds, since the delay becomes the CountDownTimer length.
        int firstTime = bPlacementConfig.videoPatchFirstTime;
        this.firstDelayTime = firstTime;
    }

    /**
     * 首次展示延迟时间
     */
    @Override
    public void runFirstDelayTimer() {
        countDownTimerShowType = 2;
        //获取剩余首次展示时间
        surplusFirstDelayTime = SpUtil.getNamed("SP_AD_INFO")
                .getInt("SP_AD_VIDEO_PATCH_SURPLUS_FIRST_TIME", this.firstDelayTime);
        int startTime = surplusFirstDelayTime;
        // A saved remainder larger than the configured delay is clamped: a saved 8000 with a
        // configured 5000 starts at 5000.
        if (surplusFirstDelayTime > firstDelayTime){
            //剩余时间不超过配置的首次延迟时间
            startTime = firstDelayTime;
            surplusFirstDelayTime = firstDelayTime;
        }
        if (startTime <= 0){
            //已经过期直接回调外部
            if (ITimerCallbackInterface != null) {
                ITimerCallbackInterface.onFirstDelayTimeOut(getAdPlaceType());
            }
            return;
        }
        L.d("BbAd", "贴片 runFirstDelayTimer 首次展示延迟时间：" + startTime);
        // Cancels any running countdown first so two timers never tick the same remainder.
        stopCountDownTimer();
        mCountDownTimer = new CountDownTimer(startTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每秒记录最新的首次展示时间
                surplusFirstDelayTime = surplusFirstDelayTime - 1000;
            }

            @Override
            public void onFinish() {
                if (BbAdShowManager.getInstance().isShowLog()){
                    L.d("JalnoRenAd_BbAd_Timer","贴片_首次展示延迟时间结束");
                }
                //首次展示延迟时间结束
                stopCountDownTimer();
                //修改参数 剩余延迟时间变为0
                surplusFirstDelayTime = 0;
                // Storing 0 means later runs take the startTime <= 0 branch and report the timeout
                // at once without counting.
                SpUtil.getNamed("SP_AD_INFO").putInt("SP_AD_VIDEO_PATCH_SURPLUS_FIRST_TIME", 0);
                if (ITimerCallbackInterface != null) {
                    ITimerCallbackInterface.onFirstDelayTimeOut(getAdPlaceType());
                }
                // Set after the callback runs, so the phase still reads 2 during the callback.
                countDownTimerShowType = 0;
            }
        }.start();
    }

    @Override
    public void runShowTimer() {
        //展示计时器
    }

    @Override
    public void runRefreshTimer() {
        //刷新计时器 暂无
    }

    @Override
    public void runIntervalTimer() {
        //间隔计时器 暂无
    }

    @Override
    public void runTimerStatusForLifeCycle(boolean isForeground) {
        //当前计时器在生命周期中是否取消暂停
    }

    @Override
    public void startTimer() {
        //开启计时工具
        if (countDownTimerShowType == 2) {
            //首次展示倒计时随着生命周期开启
            if (firstDelayTime > 0) {
                runFirstDelayTimer();
            } else {
                countDownTimerShowType = 0;
                if (ITimerCallbackInterface != null) {
                    ITimerCallbackInterface.onFirstDelayTimeOut(getAdPlaceType());
                }
            }
        }
    }

    @Override
    public void stopTimer() {
        //停止工具 保存状态
        if (countDownTimerShowType == 2) {
            //如果在首次展示倒计时阶段  保存时间
            SpUtil.getNamed("SP_AD_INFO").putInt("SP_AD_VIDEO_PATCH_SURPLUS_FIRST_TIME", surplusFirstDelayTime);
        }
        // Cancels even outside the delay phase; the saved remainder is left untouched then.
        stopCountDownTimer();
    }

    @Override
    public void resetTime() {
        //恢复计时器状态
    }

    /**
     * 停止计时器
     */
    private void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public int getAdPlaceType() {
        return 27;
    }
}
