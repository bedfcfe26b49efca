package com.jalnoren.color.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ralbetec.android.base.BBModuleManager;

/**
 * Facts about the installed APK, for error reports.
 */
public class ApkUtil {

    /**
     * "package versionName(versionCode) sdk=N", or the failure's message.
     */
    public static String getApkInfo() {
        try {
            Context context = BBModuleManager.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getPackageName() + " " + info.versionName + "(" + info.versionCode + ")"
                    + " sdk=" + android.os.Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return "apkInfo error: " + e.getMessage();
        }
    }
}
