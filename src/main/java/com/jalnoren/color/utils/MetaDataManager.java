/*
 * Reads the application's manifest meta-data once through a lazily created singleton and serves
 * string values from the cached Bundle.
 */
package com.jalnoren.color.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

public class MetaDataManager {
    private Bundle metaData;

    private MetaDataManager() {
    }

    /**
     * Returns null when there is no package manager or the lookup throws; the exception is logged.
     */
    private Bundle loadMetaData() {
        ApplicationInfo app = null;
        try {
            PackageManager packageManager = BBModuleManager.getContext().getPackageManager();
            if (packageManager == null) {
                return null;
            }
            app = packageManager.getApplicationInfo(BBModuleManager.getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
        if (app == null) {
            return null;
        }
        return app.metaData;
    }

    private static MetaDataManager instance;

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
        if (metaData == null) {
            metaData = loadMetaData();
            // An empty Bundle is cached on failure, so the lookup isn't retried and later reads
            // find nothing.
            if (metaData == null) {
                metaData = new Bundle();
            }
        }
        return metaData;
    }

    public String getMetaString(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // An empty key gives ""; a missing key, or one holding a non-string value, gives null from
        // Bundle.getString.
        return getMetaData().getString(key);
    }
}
