/*
 * Broadcast receiver that, through a chain of exact alarms, asks the server whether the logged-in
 * user is still valid on this device and logs the user out when the reply code is "Login".
 * onReceive stops the alarm when nobody is logged in; otherwise runCheck compares the stored
 * last-check time with the check interval. When the interval has passed, startCheck sends the
 * request and scheduleAlarm sets the next alarm one interval ahead.
 */
package com.ralbetec.android.account.personalcenter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.interfaces.IKickedCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.LoginModel;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.Transformer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <p>描述：通过定时闹钟，定期检测已登录用户是否已在其他设备登录
 */
public class CheckOnlyDeviceReceiver extends BroadcastReceiver {
    /**
     * Set from the intent extra on each onReceive; alarm intents carry true.
     */
    private boolean fromAlarm = true;
    private boolean running = false;
    private static boolean hasStarted = false;

    /**
     * True when no time is stored, when more than the interval has passed, or when the gap is
     * within one second of the interval, so an alarm firing slightly early still counts. With a
     * 60000 ms interval, a gap of 59500 ms gives a difference of 500, which is under 1000, so it
     * passes.
     */
    private boolean isIntervalElapsed() {
        long lastTime = SpUtil.getDefault().getLong("spf_personal_last_check_time", -1);

        if (lastTime <= -1) return true;

        long interval = System.currentTimeMillis() - lastTime;

        L.errorFormat("CheckOnlyReceiver", "interval = " + interval + ", diff=" + (BBAccountCenter.getInstance().getCheckInterval() - interval));

        return interval > BBAccountCenter.getInstance().getCheckInterval() || (Math.abs(BBAccountCenter.getInstance().getCheckInterval() - interval)) < 1000;
    }

    private void startCheck() {
        running = true;
        hasStarted = true;
        // Stored before the request, so the next interval counts from the request start whatever
        // its outcome.
        SpUtil.getDefault().putLong("spf_personal_last_check_time", System.currentTimeMillis());

        LoginModel loginModel = new LoginModel();
        loginModel.loginOnlyDevice().compose(Transformer.ioToMain()).subscribe(new Observer<BaseResponse<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse response) {
                // On a "Login" code the user is cleared, the kicked callback runs if one is set,
                // and the alarm is cancelled so no further checks follow.
                if ("Login".equals(response.getCode())) {
                    //踢出后清除用户信息
                    BBAccountCenter.getInstance().setUser(null);
                    IKickedCallBack kickedCallBack = BBAccountCenter.getInstance().getKickedCallBack();
                    if (kickedCallBack != null) {
                        kickedCallBack.onKicked();
                    }
                    stopTask();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Clearing running on error or completion lets a later broadcast start a new
                // check.
                running = false;
            }

            @Override
            public void onComplete() {
                running = false;
            }
        });
    }

    private PendingIntent pendingIntent;

    /**
     * Built once per receiver instance and cached, so setting and cancelling the alarm use the
     * same PendingIntent.
     */
    private PendingIntent getPendingIntent() {
        if (pendingIntent == null) {
            Intent intent = new Intent(BBModuleManager.getContext(), CheckOnlyDeviceReceiver.class);
            intent.putExtra("fromAlarm", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        return pendingIntent;
    }

    /**
     * Each alarm fires once; the chain continues only because runCheck schedules the next one.
     */
    private void scheduleAlarm(AlarmManager alarmManager) {
        if (alarmManager == null) return;
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + BBAccountCenter.getInstance().getCheckInterval(), getPendingIntent());
    }

    private void runCheck() {
        if (running) {
            L.errorFormat("CheckOnlyReceiver", "正在执行中，跳过本次任务...");
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        L.errorFormat("CheckOnlyReceiver", "正在执行中，sHasStarted..." + hasStarted + ", fromAlarm=" + fromAlarm);
        //检测距上次检测的时间间隔是否已满足
        if (isIntervalElapsed() && BBAccountCenter.getInstance().isLogin() && BBAccountCenter.getInstance().getUser() != null) {
            //如果是闹钟过来的，则需要判断之前是否执行过时间检测返回通过，如果已经通过，表示本次为定时任务，执行请求
            if (fromAlarm && !hasStarted) {
                // An alarm arriving in a process where no check has started yet cancels the alarm
                // instead of running a check.
                L.errorFormat("CheckOnlyReceiver", "条件不满足 stopCheckTask");
                stopTask();
                return;
            }

            L.errorFormat("CheckOnlyReceiver", "时间检测通过，启动本次任务...");
            startCheck();
            scheduleAlarm(alarmManager);

        } else {
            // A non-alarm broadcast before the interval has elapsed cancels and re-sets the alarm
            // one full interval from now. An early alarm broadcast does nothing and sets no new
            // alarm.
            if (!fromAlarm) {
                //不是定时过来的，算第一次
                L.errorFormat("CheckOnlyReceiver", "时间检测未通过，跳过本次任务，刷新闹钟时间");
                alarmManager.cancel(getPendingIntent());
                scheduleAlarm(alarmManager);

            } else {
                L.errorFormat("CheckOnlyReceiver", "时间检测未通过，跳过本次任务...");
            }

        }
    }


    private Context context;

    private void stopTask() {
        L.errorFormat("CheckOnlyReceiver", "stopTask");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // context must be stored before runCheck or stopTask run, since both fetch the
        // AlarmManager through it.
        this.context = context;
        // A missing extra defaults to false, so only the alarm's own intent counts as fromAlarm.
        fromAlarm = intent.getBooleanExtra("fromAlarm", false);
        //判断所需要的条件是否满足
        //1,已登录
        //如果不满足条件，则停止定时任务 即，通过alamManager来停止
        if (!BBAccountCenter.getInstance().isLogin() || BBAccountCenter.getInstance().getUser() == null) {
            L.errorFormat("CheckOnlyReceiver", "没登录，不启动定时任务");
            stopTask();
            return;
        }

        runCheck();
    }

}
