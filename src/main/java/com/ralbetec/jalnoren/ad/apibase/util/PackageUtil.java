package com.ralbetec.jalnoren.ad.apibase.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.android.browser.util.AppUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

/**
 * Installed-app checks and app starts for house-ad clicks.
 */
public class PackageUtil {

    /**
     * @return whether the package is installed
     */
    public static boolean checkPackage(Context context, String packageName) {
        return AppUtil.getInstance().isAppInstalled(context, packageName);
    }

    /**
     * Starts the installed app: at its deep link when one is given, else at its launch page.
     *
     * @return whether an activity was started
     */
    public static boolean launchApp(Context context, String packageName, String deeplink) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent;
        if (!TextUtils.isEmpty(deeplink)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            intent.setPackage(packageName);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        }
        return start(context, intent);
    }

    /**
     * Opens a link (deep link or web page) in whatever app handles it.
     *
     * @return whether an activity was started
     */
    public static boolean openApp(Context context, String link) {
        if (context == null || TextUtils.isEmpty(link)) {
            return false;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static boolean start(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtil.e(() -> "PackageUtil start failed: " + e.getMessage());
            return false;
        }
    }
}
