/*
 * Static helpers for app packages. installNormal passes a file path to AppUtils.installApp,
 * isUpdate compares an installed versionCode with a required one, and launchAppFromPackage opens
 * another package's launch activity.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralbetec.android.modulebase.library.R;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.ToastUtil;

/**
 * 与App相关的工具方法
 */
public class AppHelper {

    /**
     * 普通安装
     *
     * @param context
     * @param filePath
     * @return
     */
    public static boolean installNormal(Context context, String filePath) {
        return AppUtils.installApp(filePath);
    }

    /**
     * True only when the package is installed and older; e.g. installed 5 and required 6 gives
     * true, and not installed gives false.
     */
    public static boolean isUpdate(String packageName, int versionCode) {
        PackageInfo pi = PackageUtil.getPackageInfo(packageName);
        return pi != null && pi.versionCode < versionCode;
    }

    /**
     * 打开程序
     */
    public static void launchAppFromPackage(Context ctx, String packageName) {
        if (packageName.equals(ctx.getPackageName())) return;
        // Any failure to start, such as for a package that is not installed, shows the toast
        // instead.
        try {
            ctx.startActivity(ctx.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            ToastUtil.showToast(ctx, ctx.getString(R.string.common_no_install));
        }
    }
}
