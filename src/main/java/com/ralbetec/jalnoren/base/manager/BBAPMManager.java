/*
 * Keeps a thread-safe map of extra info for crash reports, such as battery level and app state,
 * and pushes a fresh copy to registered listeners on each change. Every write goes through
 * putInfo, which posts to a dedicated handler thread so that updates are applied in order. The
 * singleton reads the battery once when it is built and registers with ForegroundStateManager.
 * Battery polling then runs every minute while the app is in the foreground and stops when the app
 * goes to the background.
 */
package com.ralbetec.jalnoren.base.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.modules.ICrash;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.template.HandlerThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 功能描述：异步APM模块管理类
 */

public class BBAPMManager implements ICrash, ForegroundStateManager.ForegroundStateChangeListener {

    /**
     * Callback type with no members, implemented by the numbered nested classes.
     */
    interface Callback {
    }

    /**
     * 单例类
     */
    private static BBAPMManager instance = new BBAPMManager();

    private List pendingEvents = new ArrayList();

    private List pendingLogs = new ArrayList();

    /**
     * 自定义附带信息支持(线程安全)
     */
    private final ConcurrentHashMap infoMap = new ConcurrentHashMap();

    /**
     * 每当有新的附带信息时，需要通知所有的监听者
     */
    private final CopyOnWriteArrayList infoListeners = new CopyOnWriteArrayList();

    /**
     * 子线程管理
     */
    private HandlerThreadManager handlerThread;

    /**
     * 定时轮询电池电量
     */
    private Subscription pollSubscription;

    /**
     * 电池当前百分比
     */
    private int batteryLevel = 0;

    /**
     * Built eagerly by the static instance field, so the battery read and listener registration
     * happen at class load and need BBHelper.getContext to be ready then.
     */
    public BBAPMManager() {
        handlerThread = new HandlerThreadManager() {
            @Override
            protected String getThreadTag() {
                return "BBAPM";
            }
        };
        // A failed read gives -1, which is stored as the string "-1" because it is not empty.
        updateBattery(String.valueOf(readBatteryLevel()));
        ForegroundStateManager.getInstance().addListener(this);
    }

    /**
     * 获取手机当前电池情况
     */
    private int readBatteryLevel() {
        try {
            Context context = BBHelper.getContext();
            // Registering a null receiver returns the last sticky battery intent without
            // subscribing to further updates.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level != -1 && scale != -1) {
                    // The level is scaled to a percentage; for example, level 45 with scale 50
                    // gives 90. The result is also kept in batteryLevel.
                    batteryLevel = (int) (((double) level) / scale * 100.0);
                    return batteryLevel;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    private void updateBattery(String battery) {
        putInfo("battery", battery);
    }

    private void notifyInfoListeners() {
        // Each listener gets its own new snapshot copy; an entry that is not a
        // CustomInfoUpdateListener fails the cast.
        for (Object infoListener : infoListeners) {
            CustomInfoUpdateListener listener = (CustomInfoUpdateListener) infoListener;
            listener.onInfoUpdated(getInfoSnapshot());
        }
        LogUtil.e("CrashManager", "应用异常附带信息: " + getInfoSnapshot());
    }

    /**
     * 开始轮询 1分钟轮询一次
     */
    private void startBatteryPolling() {
        // An active subscription is kept, so repeated foreground events do not start a second
        // poll.
        if (null != pollSubscription && !pollSubscription.isUnsubscribed()) {
            return;
        }
        // The interval first emits after one minute and then every minute on the io scheduler;
        // ticks that the subscriber cannot accept are dropped.
        pollSubscription = Observable.interval(1L,
                TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick goes through putInfo, so the value is written on the handler
                        // thread, not on the io thread.
                        updateBattery(String.valueOf(readBatteryLevel()));
                    }
                });
    }

    /**
     * 停止轮询
     */
    private void stopBatteryPolling() {
        if (null != pollSubscription && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
            // Clearing the field lets the next foreground event start a new poll.
            pollSubscription = null;
        }
    }

    @Override
    public void onProcessForegroundChanged(boolean isForeground) {
    }

    @Override
    public void onAppForegroundChanged(boolean isForeground) {
        if (isForeground) {
            startBatteryPolling();
        } else {
            stopBatteryPolling();
        }
    }

    public Map getInfoSnapshot() {
        // The copy gives callers a map that later putInfo calls do not change.
        return new ConcurrentHashMap(infoMap);
    }

    public void putInfo(final String key, final String info) {
        // Empty keys or values are dropped before anything is posted.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(info)) {
            return;
        }

        handlerThread.post(() -> {
            // For appState the old value moves to appPreviousState first; for example, background
            // followed by foreground leaves appPreviousState as background and appState as
            // foreground.
            if ("appState".equals(key)) {
                LogUtil.e("AppState", "App当前状态:" + info);
                String appStateOld = (String) infoMap.get(key);
                if (appStateOld != null) {
                    infoMap.put("appPreviousState", appStateOld);
                }
                infoMap.put(key, info);
            } else {
                infoMap.put(key, info);
            }
            // Listeners are notified on the handler thread after every write, even when the value
            // is unchanged.
            notifyInfoListeners();
        });
    }

    public interface CustomInfoUpdateListener {
        void onInfoUpdated(Map infoSnapshot);
    }
}
