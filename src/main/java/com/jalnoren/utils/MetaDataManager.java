/*
 * Reads string values from the application's manifest meta-data through a lazily created
 * singleton. The first lookup loads the bundle from the package manager and keeps it. If loading
 * fails, an empty bundle is kept in its place, so later lookups return null for every key instead
 * of retrying. An empty or null key returns an empty string without touching the bundle.
 */
package com.jalnoren.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

public class MetaDataManager {

    private static MetaDataManager instance;
    private Bundle metaData;


    private MetaDataManager() {
    }

    private Bundle loadMetaData() {
        ApplicationInfo applicationInfo = null;
        // Any exception, such as the package name not being found, is printed and treated as
        // having no meta-data.
        try {
            PackageManager packageManager = BBModuleManager.getContext().getPackageManager();
            if (packageManager == null) return null;
            applicationInfo = packageManager.getApplicationInfo(BBModuleManager.getContext().getPackageName()
                    , PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (applicationInfo == null)
            return null;

        return applicationInfo.metaData;
    }

    public static MetaDataManager getInstance() {
        if (instance == null) {
            synchronized (MetaDataManager.class) {
                if (instance == null) {
                    instance = new MetaDataManager();
                }
            }
        }
        return instance;
    }



    private Bundle getMetaData() {
        if (metaData == null) metaData = loadMetaData();
        // Replacing a failed load with an empty bundle keeps the null check in getString
        // unnecessary and stops repeated package-manager queries.
        if (metaData == null) metaData = new Bundle();
        return metaData;
    }

    public String getString(String key) {
        if (TextUtils.isEmpty(key))
            return "";
        Bundle metaData = getMetaData();
        return metaData.getString(key);
    }
}
