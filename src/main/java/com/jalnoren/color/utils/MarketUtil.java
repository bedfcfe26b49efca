package com.jalnoren.color.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.util.List;

/**
 * 打开应用商店
 */
public class MarketUtil {
    /**
     * 应用市场是否可用
     */
    static boolean isMarketAvailable() {
        return canResolveMarketIntent();
    }

    /**
     * Probes with a fixed details URI; returns true when at least one activity handles it under
     * MATCH_DEFAULT_ONLY.
     */
    private static boolean canResolveMarketIntent() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("market://details?id=android.browser"));
        PackageManager packageManager = BBModuleManager.getContext().getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() != 0;
    }

    /**
     * 华为应用市场
     */
    static void openHuaweiAppDetail(String detailsPkgName) {
        try {
            Intent intent = new Intent();
            // Targets one store app directly by action and package and passes the package to show
            // as an extra; failures such as that app being absent are only logged.
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.setPackage("com.huawei.appmarket");
            Bundle bundle = new Bundle();
            bundle.putString("APP_PACKAGENAME", detailsPkgName);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BBModuleManager.getContext().startActivity(intent);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
    }

    /**
     * oppo应用市场
     */
    public static void openOppoMarket(Uri uri) {
        // Legacy devices launch through a shell command with the same action, flag, data and
        // package.
        if (ShellCmdBuilder.isLegacyDevice()) {
            ShellCmdBuilder.getInstance()
                    .setAction(Intent.ACTION_VIEW)
                    .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(uri.toString())
                    .setPackage("com.oppo.market")
                    .execute();
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(uri);

            PackageManager pm = BBModuleManager.getContext().getPackageManager();
            try {
                // getPackageInfo throws for an absent package, which moves on to the second store
                // package. An installed but disabled package raises nothing, so the intent stays
                // implicit.
                PackageInfo packageInfo = pm.getPackageInfo("com.oppo.market", 0);
                if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled) {
                    i.setPackage("com.oppo.market");
                }
            } catch (Throwable ignored) {
                try {
                    PackageInfo packageInfo = pm.getPackageInfo("com.heytap.market", 0);
                    if (packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled) {
                        i.setPackage("com.heytap.market");
                    }
                } catch (Throwable ignored2) {
                }
            }
            // With no package set, the system picks any handler for the URI; this call is
            // unguarded, so a missing handler throws to the caller.
            BBModuleManager.getContext().startActivity(i);

        }
    }

    static void openMarketWithPackage(String detailsPkgName, String packageName) {
        try {
            Uri uri;
            uri = Uri.parse("market://details?id=" + detailsPkgName.trim() + "&caller=" + KidsAppUtil.getPackageName2());
            if (ShellCmdBuilder.isLegacyDevice()) {
                ShellCmdBuilder.getInstance()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(uri.toString())
                        .setPackage(packageName)
                        .execute();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                // The store package is forced, so the launch fails if that app can't handle the
                // URI.
                intent.setPackage(packageName);
                BBModuleManager.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
    }

    public static void openMarketDetail(final String applicationId) {
        if (TextUtils.isEmpty(applicationId)) {
            return;
        }
        try {
            // The outer catch covers only the scheduling; the launch itself runs later on a
            // background thread.
            UIUtil.runOnBackground(new Runnable() {

                @Override
                public void run() {
                    Uri uri = Uri.parse("market://details?id=" + applicationId.trim());
                    // Both branches open the same URI; only the fallback catches a failed launch
                    // and shows the string resource named "bb_network_not_available".
                    if (isMarketAvailable()) {
                        if (ShellCmdBuilder.isLegacyDevice()) {
                            ShellCmdBuilder.getInstance()
                                    .setAction(Intent.ACTION_VIEW)
                                    .setData(uri.toString())
                                    .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .execute();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            BBModuleManager.getContext().startActivity(intent);
                        }
                    } else {
                        try {
                            if (ShellCmdBuilder.isLegacyDevice()) {
                                ShellCmdBuilder.getInstance()
                                        .setAction(Intent.ACTION_VIEW)
                                        .setData(uri.toString())
                                        .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .execute();
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(uri);
                                BBModuleManager.getContext().startActivity(intent);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(UIUtil.getStringByName("bb_network_not_available"));
                        }
                    }
                }
            });

        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
    }

    /**
     * 三星应用市场
     */
    static void openSamsungAppDetail(String applicationId) {

        try {
            // The id is concatenated into an http URL without encoding and opened through an
            // explicit component, so the store app rather than a browser handles it.
            Uri uri = Uri.parse("http://apps.samsung.com/appquery/appDetail.as?appId=" + applicationId);

            if (ShellCmdBuilder.isLegacyDevice()) {
                ShellCmdBuilder.getInstance()
                        .setAction(Intent.ACTION_VIEW)
                        .addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setData(uri.toString())
                        .setComponent("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main")
                        .execute();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BBModuleManager.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
    }
}
