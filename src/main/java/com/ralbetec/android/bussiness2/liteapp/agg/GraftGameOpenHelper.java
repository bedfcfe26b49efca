/*
 * Decides whether a sub-package game can be opened, and checks whether its download may start.
 * Each step is reported through AggAppReport, and callers are notified through listeners.
 * openGraftGame validates the bean, registers the open listener under the type derived from
 * packageIdent, and stores report data. It then either launches GraftLoadingActivity for an
 * installed game or fails with error_must_update_or_download. prepareGraftDownload runs its checks
 * in order: network, top activity, an optional cellular parent gate, then storage. A failed check
 * gives onCheckResult(false, code), and the storage check gives the final result.
 */
package com.ralbetec.android.bussiness2.liteapp.agg;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.liteapp.agg.R;
import com.ralbetec.android.business2.liteapp.base.callback.OnGameParentCheckResult;
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean;
import com.ralbetec.android.bussiness2.liteapp.agg.ext.GraftExtKt;
import com.ralbetec.android.bussiness2.liteapp.agg.ifs.IGraftCheckListener;
import com.ralbetec.android.bussiness2.liteapp.agg.ifs.IGraftOpenListener;
import com.ralbetec.android.bussiness2.liteapp.agg.loadingui.GraftLoadingActivity;
import com.ralbetec.android.bussiness2.liteapp.agg.params.GraftGameListenerParams;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;

import java.io.File;
import java.util.Map;

/**
 * 子包游戏打开协助类
 */
public class GraftGameOpenHelper {

    /**
     * Every early exit calls load, when it is non-null, with false and a reason, so load may be
     * null. skipUpdateCheck lets an installed game open even when the version check says an update
     * is required.
     */
    public static void openGraftGame(GraftGameInfoBean graftGameInfoBean, Map map, boolean skipUpdateCheck, IGraftOpenListener load) {
        if (graftGameInfoBean == null) {
            if (load != null) {
                load.onOpenResult(false, "传入的游戏bean为null");
            }
            return;
        }
        // The hidden-package check runs only once both ids are present. A hidden package both
        // fails the listener and shows a toast.
        if (TextUtils.isEmpty(graftGameInfoBean.packageID) || TextUtils.isEmpty(graftGameInfoBean.packageIdent)) {
            if (load != null) {
                load.onOpenResult(false, "packageID与packageIdent均不能为空");
            }
            return;
        } else if (GraftGameInfoManager.isPackageHidden(graftGameInfoBean.packageID)) {
            if (load != null) {
                load.onOpenResult(false, "子包已下架");
            }
            AggAppKt.getAggApp().getAggBusinessService().showToast(BBModuleManager.getContext().getString(R.string.engine_toast_game_outline), 1);
            return;
        }
        // graftType is the key for both the listener registry and the install check, so it is
        // derived before either.
        String graftType = GraftExtKt.toGraftType(graftGameInfoBean.packageIdent);
        //准备架包环境
        AggAppKt.getAggApp().putGraftOpenListener(graftType, load);
        //封装上报参数
        AggAppReport aggAppReport = AggAppReport.INSTANCE;
        // Report data is stored here, keyed by packageID, before any of the reportDownload calls
        // below, which all take the same bean.
        aggAppReport.putReportData(graftGameInfoBean.packageID, map);
        //安装之后的版本检测逻辑
        if (GraftGameInfoManager.isInstallGraftGame(graftType)) {
            //上报子包安装结果----启动子包
            aggAppReport.reportDownload(graftGameInfoBean, System.currentTimeMillis(), 0, "启动子包-" + "已安装", "");
            //上报子包版本信息---请求子包版本信息
            aggAppReport.reportDownload(graftGameInfoBean, System.currentTimeMillis(), 0, "请求子包版本信息-" + "发起请求", "");
            // The version check runs even when skipUpdateCheck is true; only the condition below
            // ignores its result.
            boolean isNeedUpdate = GraftGameInfoManager.isNeedUpdateByCheck(graftGameInfoBean.packageIdent);
            //上报子包版本信息---请求成功
            aggAppReport.reportDownload(graftGameInfoBean, System.currentTimeMillis(), 0, "请求子包版本信息-" + "请求成功", "");
            // Example: skipUpdateCheck false with isNeedUpdate true fails with
            // error_must_update_or_download, while skipUpdateCheck true opens the game whatever
            // isNeedUpdate returned.
            if (!skipUpdateCheck && isNeedUpdate) {//强制升级
                //上报子包版本判断 版本需要强制升级
                aggAppReport.reportDownload(graftGameInfoBean, System.currentTimeMillis(), 0, "版本判断-" + "需强制升级", "");
                if (load != null){
                    load.onOpenResultWithParams(false, GraftGameListenerParams.create(graftGameInfoBean), "error_must_update_or_download");
                }
                return;
            } else {//非强制升级
                // onOpenFinished is signalled before the loading activity is launched and before
                // the no-update report is sent.
                if (load != null) {
                    load.onOpenFinished();
                }
                GraftLoadingActivity.Companion.launch(graftType, graftGameInfoBean);
                //上报子包版本判断 版本不需要升级
                aggAppReport.reportDownload(graftGameInfoBean, System.currentTimeMillis(), 0, "版本判断-" + "不需升级", "");
            }
        } else {//未正确安装
            //判断网络
            if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                if (load != null) {
                    load.onOpenResult(false, "网络未连接");
                }
                // When offline, the caller gets a plain failure, and the user also hears a sound
                // and sees a toast, unlike the connected case below.
                AggAppKt.getAggApp().getAggBusinessService().playRawSound(R.raw.engine_download_net_error_tip);
                AggAppKt.getAggApp().getAggBusinessService().showToast(BBModuleManager.getContext().getString(R.string.engine_toast_net_disconnect), 1);
                //上报子包安装结果----下载子包-首次-下载前验证失败
                aggAppReport.reportDownload(graftGameInfoBean, System.currentTimeMillis(), 0, "下载子包-" + "首次-" + "下载前验证失败", "网络未连接");
                return;
            } else {
                //上报子包安装结果----启动子包
                aggAppReport.reportDownload(graftGameInfoBean, System.currentTimeMillis(), 0, "启动子包-" + "未安装", "");
                // Connected but not installed gives the same error code as a forced update, so the
                // caller handles download and update through one path.
                if (load != null) {
                    load.onOpenResultWithParams(false, GraftGameListenerParams.create(graftGameInfoBean), "error_must_update_or_download");
                }
                return;
            }
        }
    }


    /**
     * Returns silently without a listener, before any sound or toast. Otherwise each failed check
     * reports through the listener with a code such as error_net_break or error_activity.
     */
    public static void prepareGraftDownload(GraftGameInfoBean bean, IGraftCheckListener listener) {
        if (listener == null) return;

        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            AggAppKt.getAggApp().getAggBusinessService().playRawSound(R.raw.engine_download_net_error_tip);
            AggAppKt.getAggApp().getAggBusinessService().showToast(BBModuleManager.getContext().getString(R.string.engine_toast_net_disconnect), 1);
            listener.onCheckResult(false, "error_net_break");
            return;
        }

        // The parent gate below needs the top activity, and only a FragmentActivity is accepted;
        // instanceof already rejects null.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || !(activity instanceof FragmentActivity)) {
            listener.onCheckResult(false, "error_activity");
            return;
        }

        // The title is picked once, from whether the game is installed, and reused as the report
        // prefix in the gate callbacks and the storage checks.
        String title = GraftGameInfoManager.isInstallGraftGame(GraftExtKt.toGraftType(bean.packageIdent))
            ? "下载子包-新版本"
            : "下载子包-首次";

        // 非 WiFi 环境需先弹框提示
        if (!NetworkUtils.isWifiConnected(BBModuleManager.getContext())) {
            // On cellular the gate decides: failure ends with error_net_parent_check, and success
            // continues into the same storage checks as the WiFi path.
            AggAppKt.getAggApp().getAggBusinessService().checkParentGate(activity, 1,
                BBModuleManager.getContext().getString(R.string.cellular_net_download_check_tip),
                new OnGameParentCheckResult() {
                    @Override
                    public void onCheckFailed() {
                        AggAppReport.INSTANCE.reportDownload(bean, System.currentTimeMillis(), 0,
                            title + "-流量下载校验-校验失败", "");
                        listener.onCheckResult(false, "error_net_parent_check");
                    }

                    @Override
                    public void onCheckSuccess() {
                        AggAppReport.INSTANCE.reportDownload(bean, System.currentTimeMillis(), 0,
                            title + "-流量下载校验-校验成功", "");
                        proceedWithDownload(bean, title, listener);
                    }
                });

            // Returning here keeps the storage check from running before the gate answers.
            return;
        }

        // WiFi 情况下直接进行下载前的检测
        checkDownloadPrecondition(bean, title, listener);
    }

    /**
     * Package-visible entry that only forwards to checkDownloadPrecondition with the same title
     * and listener.
     */
    static void proceedWithDownload(GraftGameInfoBean graftGameInfoBean, String title, IGraftCheckListener listener) {
        checkDownloadPrecondition(graftGameInfoBean, title, listener);
    }


    /**
     * Unavailable storage is reported and ends with error_memory_empty. Otherwise the listener
     * gets true with an empty message, or false with error_memory_empty after a report.
     */
    private static void checkDownloadPrecondition(GraftGameInfoBean bean, String title, IGraftCheckListener listener) {
        if (!SDCardUtils.isSDCardEnable()) {
            AggAppReport.INSTANCE.reportDownload(bean, System.currentTimeMillis(), 0, title + "-下载前验证失败", "存储空间不可用");
            listener.onCheckResult(false, "error_memory_empty");
            return;
        }

        boolean enough = hasEnoughStorage();
        if (!enough) {
            AggAppReport.INSTANCE.reportDownload(bean, System.currentTimeMillis(), 0,
                title + "-下载前验证失败", "存储空间不足");
        }
        listener.onCheckResult(enough, enough ? "" : "error_memory_empty");
    }

    /**
     * Requires usable storage, a resolvable graft_resource folder under the app's files directory,
     * and free space strictly above the size limit from AggApp.
     */
    private static boolean hasEnoughStorage() {
        if (!SDCardUtils.isSDCardEnable()) {
            L.d("子包游戏--GraftGameInfoManager", "存储不可用");
            return false;
        }

        if (FileUtils.getFileByPath(BBModuleManager.getContext().getFilesDir().getAbsolutePath() + File.separator + "graft_resource") == null) {
            L.d("子包游戏--GraftGameInfoManager", "资源目录无法创建");
            return false;
        }

        // If reading the free size throws, the value stays 0, so the result is false for any
        // non-negative limit.
        final long[] availableSize = {0};
        try {
            availableSize[0] = SDCardUtils.getSDAvailSize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: 300 free against a limit of 200 passes, while 200 against 200 fails because the
        // comparison is strict.
        return availableSize[0] > AggAppKt.getAggApp().getSizeLimit();
    }

}
