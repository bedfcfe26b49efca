/*
 * Routed plugin that hooks app startup and activity lifecycle events. init counts app starts in
 * the main process and re-requests config on every API refresh event. Creating the home page, or
 * an activity ActivityManager says to ignore, registers a connectivity receiver on a background
 * thread and the volume receiver; destroying the home page unregisters both. Activity start and
 * stop go to ProcessController, and permissionAgreeInit requests config in the main process.
 */
package com.jalnoren.color.plugins.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.color.gamecore.manager.ProcessController;
import com.jalnoren.color.gamecore.utils.WorldSPUtil;
import com.jalnoren.color.receiver.NetReceiver;
import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.once.Once;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.sound.VolumeReceiver;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityResult;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteHomePageShow;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

/**
 * Desc
 * 提供网络连接监听、应用生命周期回调
 */
@Keep
@Route(path = "/Color_Base/Base")
public class PluginBase implements IARouteHomePageShow, IARouteActivityLifecycle, IARouteActivityResult {

    /**
     * Set and cleared only inside background tasks; a null value means no receiver is registered,
     * and the field guards against registering twice.
     */
    private NetReceiver netReceiver;
    /**
     * Created once per plugin instance and registered and unregistered again with each qualifying
     * create and home destroy.
     */
    private final VolumeReceiver volumeReceiver = new VolumeReceiver();

    @Override
    public void init(Context context) {
        // Only the main process counts starts and sets up version info; the refresh subscription
        // below is made in every process.
        if (BBHelper.isMainProcessCached()) {
            KidsLogUtil.debug(KidsLogTag.KIS_AD_LOG, "标记应用启动次数+1");
            KidsThreadUtil.executeOnMmkvPool(() -> {
                Once.recordNow("common_app_start_times");
            }, "APP_START_TIMES");
            WorldSPUtil.initAppVersionInfo();
        }

        // 全局接口刷新(刷新配置)
        KidsRxBus.subscribe2(this, KidsEvent.API_REFRESH, event -> {
            // Each API_REFRESH event triggers a fresh config request, whichever process received
            // it.
            KidsLogUtil.info(KidsLogTag.DrawColor, "接口刷新 -> 全局接口刷新");

            // 请求配置
            ConfigInitHelper.getInstance().requestConfig();
        });
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

        // Any activity that is neither the home page nor ignored returns here and registers
        // nothing.
        if (!isHomePage(activity) && !ActivityManager.getInstance().shouldIgnoreActivity(activity)) {
            return;
        }

        //注册网络连接
        KidsThreadUtil.postOnSubThread(() -> {
            try {
                // Creating a qualifying activity again adds no second receiver, as long as the
                // earlier task has already set the field.
                if (netReceiver == null) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

                    netReceiver = new NetReceiver();
                    // The receiver is registered on the module context, not on the activity, so it
                    // lives past that activity until it is unregistered explicitly.
                    BBModuleManager.getContext().registerReceiver(netReceiver, intentFilter);
                }
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
        });

        volumeReceiver.register();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Called on every activity start, not just the app's first one.
        ProcessController.onAppResume();
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Called on every activity stop, not just the app's last one.
        ProcessController.onAppBackground();
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

        // Only the home page unregisters, even though ignored activities also register above.
        if (isHomePage(activity)) {
            //解注册网络连接
            KidsThreadUtil.postOnSubThread(() -> {
                if (netReceiver != null) {
                    try {
                        BBModuleManager.getContext().unregisterReceiver(netReceiver);
                        // The field is cleared only after unregistering succeeds; if the call
                        // throws, it keeps the old receiver.
                        netReceiver = null;
                    } catch (Exception e) {
                        KidsLogUtil.logException(e);
                    }
                }
            });

            volumeReceiver.unregister();
        }
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void permissionAgreeInit() {
        if (BBHelper.isMainProcessCached()) {
            // The config request runs on the Kids pool and only in the main process.
            KidsThreadUtil.executeOnKidsPool(() -> ConfigInitHelper.getInstance().requestConfig(), "PluginBaseService#permissionAgreeInit");
        }
    }

    public void onHomePageShow(boolean onCreate) {

    }
}
