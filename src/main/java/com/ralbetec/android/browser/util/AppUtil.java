package com.ralbetec.android.browser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Installed-app checks for the browser: which apps a page link or the page's JS may hand over to.
 */
public class AppUtil {

    private static final AppUtil INSTANCE = new AppUtil();

    public static AppUtil getInstance() {
        return INSTANCE;
    }

    /**
     * A link may name the app (package) that should open it; it is sent there only when that app
     * is installed.
     */
    public boolean isSchemeSupported(String packageName) {
        return !TextUtils.isEmpty(packageName) && isAppInstalled(BBModuleManager.getContext(), packageName);
    }

    /**
     * The link as a view intent for the named app.
     */
    public Intent buildIntent(String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName);
        return intent;
    }

    public boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @param apps app key to package name
     * @return the keys of the apps that are installed
     */
    public List<String> getInstalledApps(Context context, Map<String, String> apps) {
        List<String> installed = new ArrayList<>();
        for (Map.Entry<String, String> entry : apps.entrySet()) {
            if (isAppInstalled(context, entry.getValue())) {
                installed.add(entry.getKey());
            }
        }
        return installed;
    }
}
