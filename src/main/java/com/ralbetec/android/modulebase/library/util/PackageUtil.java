/*
 * Wrappers over PackageManager that turn failures into empty, null or false results. They list
 * installed packages whose names contain "com.ralbetec", fetch PackageInfo or an app label by
 * name, check an archive file and test installation. getJalnorenLocalAppPackage and
 * getProgramNameByPackageName use the caller's context; the rest use BBModuleManager's.
 * AppInfoHelper builds its caches on getPackageInfo.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    /**
     * 获取用户已安装的宝宝巴士应用程序包信息
     *
     * @param context
     * @return
     */
    public static List<String> getJalnorenLocalAppPackage(Context context) {
        // A new list is built on each call. It is empty when the query throws or returns nothing.
        List<String> installedApp = new ArrayList<String>();

        PackageManager pckManager = context.getPackageManager();
        List<ApplicationInfo> appList = null;

        try {
            appList = pckManager.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != appList && appList.size() > 0) {
            for (ApplicationInfo app : appList) {
                String packageName = app.packageName;

                // Uses contains, not equals. A name containing our own package, e.g.
                // "com.ralbetec.a.b" for own package "com.ralbetec.a", is also excluded.
                if (packageName.contains("com.ralbetec") && !packageName.contains(context.getPackageName()) && !packageName.contains("com.ralbetec.jalnoren.babysongfm") && !packageName.contains("com.ralbetec.jalnoren.babystory") && !packageName.contains("com.ralbetec.jalnoren.recommendInter")) {
                    // Besides this app's own package, three named packages are left out; kept
                    // names follow the order PackageManager returned.
                    installedApp.add(packageName);
                }
            }
        }

        return installedApp;
    }

    /**
     * 获取已安装包
     */
    public static PackageInfo getPackageInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, and that or any other failure
            // becomes null here.
            packageInfo = BBModuleManager.getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return null;
        }
        return packageInfo;
    }

    /**
     * 获取应用程序名称
     *
     * @param packageName 包名
     * @return String 程序名称
     */
    public static String getProgramNameByPackageName(Context context,
                                                     String packageName) {
        // Gives null instead of throwing when the package is unknown or its label cannot be read.
        PackageManager pm = context.getPackageManager();
        String name = null;
        try {
            name = pm.getApplicationLabel(
                    pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Checks run cheapest first: the path must name an existing, non-empty file ending in ".apk"
     * before PackageManager parses it. For example, an empty "a.apk" fails on length without
     * parsing, and the suffix test is case-sensitive, so "A.APK" is rejected.
     */
    public static boolean isCheckApkRight(String apkFilePath) {
        File file = FileUtils.getFileByPath(apkFilePath);
        if (!FileUtils.isFile(file)) {
            return false;
        }
        if (file.length() <= 0) {
            return false;
        }
        if (!apkFilePath.endsWith(".apk")) {
            return false;
        }
        PackageManager pm = BBModuleManager.getContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 检查该包是否已安装
     *
     * @param pkgName 要检查的包名
     * @return
     */
    public static boolean isCheckPackageInstalled(String pkgName) {
        // Both null and "" give false before the package manager is asked.
        if (pkgName == null || "".equals(pkgName)) {
            return false;
        }

        boolean checkResult = true;
        try {
            // Only whether getPackageInfo throws matters; the returned info is discarded.
            BBModuleManager.getContext().getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            checkResult = false;
        }

        if (!checkResult) {
            return false;
        } else {
            return true;
        }
    }
}
