/*
 * Collects the installed packages that owner.isJalnoRenPackage accepts into
 * owner.installedJalnoRenApps, but only while owner.enabled is true. A package list that is empty,
 * or has fewer than two entries, is treated as the device refusing access. In that case enabled is
 * switched off, an analytics event is recorded and nothing is added.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import android.content.pm.PackageInfo;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRApkUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRCollectionUtil;
import com.ralbetec.jalnoren.wmrecommend.core.WMRCoreImpl;

import java.util.List;

/**
 * 描述：获取已安装程序列表
 */
public final class InstalledAppsTask implements Runnable {
    public final InstalledAppsState owner;

    public InstalledAppsTask(InstalledAppsState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.enabled) {
            WMRLog.i("WMR_已安装逻辑", "config设置允许使用已安装列表");
            List<PackageInfo> packageInfoList = WMRApkUtil.getInstallPackageInfoList(BBModuleManager.getContext());
            // Example: a list holding exactly one package still fails this check, since size 1 is
            // below 2.
            if (WMRCollectionUtil.isEmpty(packageInfoList) || packageInfoList.size() < 2) {
                // Clearing enabled makes every later run of this task take the else branch and
                // only log.
                owner.enabled = false;
                WMRLog.i("WMR_已安装逻辑", "获取到的列表数量异常，怀疑是设备限制获取已安装列表！");
                WMRCoreImpl.getInstance().getConfig().getIAnalyticsInterface().recordEvent("ZACBE20D1_4534_E5CC_18FC_9E4685DD86D4");
                return;
            }
            for (PackageInfo packageInfo : packageInfoList) {
                if (packageInfo == null) {
                    continue;
                }
                String packageName = packageInfo.packageName;
                if (owner.isJalnoRenPackage(packageName)) {
                    // Matches are added to whatever the collection already holds; nothing clears
                    // it here, so a second run adds on top of the first.
                    owner.installedJalnoRenApps.add(packageName);
                }
            }
            WMRLog.json("WMR_已安装逻辑", "已安装BabyBus的产品:", owner.installedJalnoRenApps);
        } else {
            WMRLog.i("WMR_已安装逻辑", "不调用已安装列表方法");
        }
    }
}
