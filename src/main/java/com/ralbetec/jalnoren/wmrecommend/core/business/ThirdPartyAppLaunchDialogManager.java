/*
 * Decides how to confirm a jump to a third-party app. The callback can show its own dialog, or the
 * SDK opens a warning activity; confirming runs the info's next action. showWarningActivity keeps
 * the pending info and a ThirdPartyDialogCallback in shared fields until that callback's dismiss
 * clears them. That blocks any second dialog in the meantime, and a second call within 800 ms is
 * also dropped.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import android.app.Activity;
import android.content.Intent;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRProcessUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRThreadUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.ThirdPartyAppLaunchWarningDialogInfo;
import com.ralbetec.jalnoren.wmrecommend.core.bean.WMRConfig;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IWMRDialogCallback;
import com.ralbetec.jalnoren.wmrecommend.core.proxy.WMRCoreManager;
import com.ralbetec.jalnoren.wmrecommend.core.ui.WMRThirdPartyAppLaunchWarningDialogActivity;

/**
 * 第三方应用跳转提示弹窗
 */

public final class ThirdPartyAppLaunchDialogManager {
    public static ThirdPartyAppLaunchDialogManager instance;

    public static ThirdPartyAppLaunchDialogManager getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyAppLaunchDialogManager.class) {
                if (instance == null) {
                    instance = new ThirdPartyAppLaunchDialogManager();
                }
            }
        }
        return instance;
    }

    public WMRConfig config;
    public ThirdPartyAppLaunchWarningDialogInfo dialogInfo;
    public ThirdPartyDialogCallback dialog;
    public long lastShowTime;

    //展示弹窗
    public final void showLaunchWarningDialog(final ThirdPartyAppLaunchWarningDialogInfo info) {

        // Without a next action there is nothing for a confirmation to do, so no dialog is shown.
        if (info.getNextAction() == null) {
            WMRLog.i("WMR_提示弹窗", "nextRunnable == null");
            return;
        }

        //外部业务方是否实现提示
        if (config.getCallback().isShowAppLaunchDialogImpl()) {
            WMRLog.i("WMR_提示弹窗", "外部实现");
            config.getCallback().showAppLaunchDialogImpl(info.getPlaceId(),
                    info.getMaterialId(),
                    info.getAppName(),
                    info.getClickState(),
                    new IWMRDialogCallback() {
                        @Override
                        public void confirm() {
                            WMRLog.i("WMR_提示弹窗", "确认");
                            info.getNextAction().run();
                        }

                        @Override
                        public void cancel() {
                            WMRLog.i("WMR_提示弹窗", "取消");
                        }
                    });
        } else {
            try {
                showWarningActivity(info);
            } catch (Exception e) {
                e.printStackTrace();
                WMRLog.i("WMR_提示弹窗", "error un show dialog");
                // If opening the warning activity throws, the jump runs right away instead of
                // being lost. An early return inside showWarningActivity does not reach this path.
                info.getNextAction().run();
            }
        }

    }


    public final void showWarningActivity(final ThirdPartyAppLaunchWarningDialogInfo info) {

        WMRLog.i("WMR_提示弹窗", "showThirdPartyAppLaunchWarningDialog");

        Activity activity = WMRCoreManager.getInstance()
                .getConfig().getCallback().getCurActivity();

        // With no current activity the call returns quietly, and the next action never runs.
        if (activity == null) {
            WMRLog.i("WMR_提示弹窗", "activity == null");
            return;
        }

        WMRLog.i("WMR_提示弹窗", "showThirdPartyAppLaunchWarningDialog activity:" + activity.toString());

        long curTime = System.currentTimeMillis();
        // Two calls within 800 ms are treated as one tap. lastShowTime is updated before the
        // dialog check below, so a blocked call also restarts the window.
        if (curTime - lastShowTime < 800) {
            WMRLog.i("WMR_提示弹窗", "展示间隔");
            return;
        }
        lastShowTime = curTime;

        //弹窗已存在
        if (dialog != null) {
            WMRLog.i("WMR_提示弹窗", "弹窗还存在，不展示新的");
            return;
        }

        WMRThreadUtil.postUiThread(new Runnable() {
            @Override
            public void run() {
                //创建弹窗回调实例
                dialogInfo = info;
                dialog = new ThirdPartyDialogCallback(ThirdPartyAppLaunchDialogManager.this);

                //使用当前的activity
                if (WMRProcessUtil.isMainProcess(BBModuleManager.getContext().getApplicationContext())) {
                    activity.startActivity(new Intent(activity, WMRThirdPartyAppLaunchWarningDialogActivity.class));
                } else {
                    Intent intent = new Intent(activity, WMRThirdPartyAppLaunchWarningDialogActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        });
    }


}
