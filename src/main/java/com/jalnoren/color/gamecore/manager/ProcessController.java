/*
 * Drives the startup flow and a re-engagement check using static state. onProcessStep reacts to
 * launch steps by opening the main page or closing the splash activity. Step 2 sets a pending
 * flag, and that flag gates the background and resume hooks in the main process. onAppBackground
 * records when the app left the foreground. onAppResume compares the elapsed time with a
 * threshold, posts APP_LAUNCH_EXIST when it is exceeded and then clears the timestamp.
 */
package com.jalnoren.color.gamecore.manager;

import android.app.Activity;

import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.service.coloring.api.color.ColorMainPao;
import com.jalnoren.service.coloring.api.verify.UmpPao;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

/**
 * 启动流程控制：关闭开屏页，以及应用回到前台时的拉活
 */
public class ProcessController {

    /**
     * Source-retained marker for step ints, with no values or checks attached.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcessStep {
    }

    //当前的进度
    private static int processStep = 0;
    //pending等待 此时使用供后台和拉活使用
    private static boolean flagPending = false;

    //拉活 记录上一次后台的时间
    private static long backgroundTimeMillis = 0;

    /**
     * 当步骤进行的时候 做什么处理
     */
    public static void onProcessStep(@ProcessStep int step, Activity activity) {
        switch (step) {
            case 0:
                // Opens the main page at step 0 only when UmpPao.isFormAvailable returns false.
                if(!UmpPao.isFormAvailable(activity)){
                    startMainPage(activity);
                }
                break;
            case 1:
                processStep = 2;
                startMainPage(activity);
                break;
            case 2:
                // In the main process with the flag still false, this sets the flag, so later
                // isAllowed calls return true.
                if (!isAllowed()) {
                    processStep = 10;
                    flagPending = true;
                    //关闭掉开屏页
                    finishSplashActivity();
                }
                break;
        }
    }

    /**
     * 关闭开屏页
     */
    public static void finishSplashActivity() {
        Activity activity = ActivityManager.getInstance().getSplashActivity();
        if (activity != null) {
            KidsLogUtil.log(KidsLogTag.Ump, "延迟到进入首页关闭开屏Activity");
            activity.finish();
        }
    }

    /**
     * 流控制是否允许进行
     */
    public static boolean isAllowed() {
        return computeAllowed();
    }
    private static boolean computeAllowed() {
        // Outside the main process this is always true; in the main process it waits for
        // flagPending.
        return flagPending || !BBHelper.isMainProcessCached();
    }

    //————————————————————————————————————拉活——————————————————————————————————————————


    //程序回到前台，在后台停留超过间隔时分发拉活事件
    public static void onAppResume() {
        if (!computeAllowed()) {
            return;
        }
        try {
            // Zero means no background time was recorded, for example on the first resume or a
            // resume already handled.
            if (backgroundTimeMillis == 0) {
                return;
            }

            //顶部Activity为RestActivity时不拉活
            if (ActivityManager.getInstance().getTopActivity() != null
                    && ActivityManager.getInstance().getTopActivity().getClass().getName().contains(".RestActivity")) {
                L.d("ProcessController", "应用从后台回来:在休息界面，或者当前Activity为空");
                //清除
                backgroundTimeMillis = 0;
                return;
            }

            L.d("ProcessController", "应用从后台回来:" + (System.currentTimeMillis() - backgroundTimeMillis));

            // When KidsAppUtil.getFlagF() is true the threshold is 3600000 / 10 = 360000 ms,
            // otherwise 3600000 ms; e.g. 400000 ms in the background posts only with the flag set.
            boolean isSummerTime = KidsAppUtil.getFlagF();
            //默认1小时拉活，标志开启时为6分钟
            long targetDiff = isSummerTime ? (TimeUnit.HOURS.toMillis(1) / 10) : TimeUnit.HOURS.toMillis(1);
            long differentMillis = System.currentTimeMillis() - backgroundTimeMillis;
            if (differentMillis > targetDiff) {
                //拉活分发通知
                KidsRxBus.post(KidsEvent.APP_LAUNCH_EXIST);
            }
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
        //清除
        backgroundTimeMillis = 0;
    }


    //应用切到后台时记录时间
    public static void onAppBackground() {
        if (!computeAllowed()) {
            return;
        }
        // The time is recorded only when KidsAppUtil.isInForeground() reports false, so a call
        // while still foregrounded leaves the previous value.
        if (!KidsAppUtil.isInForeground()) {
            L.d("ProcessController", "应用切到后台");
            //记录应用在后台的时间
            backgroundTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * 启动主页
     */
    public static boolean startMainPage(Activity activity) {
        // A null activity returns false without closing the splash activity.
        if (activity == null) {
            return false;
        }
        ColorMainPao.isAvailable(activity);
        finishSplashActivity();
        return true;
    }

}
