package com.ralbetec.jalnoren.bbmarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.bbmarket.bean.BBMarketConfig;
import com.ralbetec.jalnoren.bbmarket.bean.JumpMarketData;

import java.util.Map;

/**
 * Entry of the market SDK: holds the app's settings from init for the market jumps. A market
 * tag is the package name of the store app (Google Play when none is named).
 */
public class BBMarketSDKManager {

    private static final BBMarketSDKManager INSTANCE = new BBMarketSDKManager();

    private static final String GOOGLE_PLAY = "com.android.vending";

    private BBMarketConfig config;

    private BBMarketSDKManager() {
    }

    public static BBMarketSDKManager get() {
        return INSTANCE;
    }

    public void init(BBMarketConfig config) {
        this.config = config;
    }

    private Activity getCurAct() {
        if (config == null || config.getBusinessInterface() == null) {
            return null;
        }
        return config.getBusinessInterface().getCurAct();
    }

    /**
     * @param marketTag      the store asked for; empty: the default store
     * @param checkInstalled the store must be on the device
     * @return the store to jump to, or "" when none is usable
     */
    public String getMarketTag(String marketTag, boolean checkInstalled) {
        String tag = TextUtils.isEmpty(marketTag) ? GOOGLE_PLAY : marketTag;
        if (checkInstalled && !isInstalled(getCurAct(), tag)) {
            return "";
        }
        return tag;
    }

    /**
     * @return 1 when the store downloads the app silently, 2 when it downloads it directly (its
     * tag is listed in the silent/direct data), else 0
     */
    public int getAutoDownType(String marketTag, String packageName, String marketSilentData, String marketDirectData) {
        if (TextUtils.isEmpty(marketTag) || TextUtils.isEmpty(packageName)) {
            return 0;
        }
        if (!TextUtils.isEmpty(marketSilentData) && marketSilentData.contains(marketTag)) {
            return 1;
        }
        if (!TextUtils.isEmpty(marketDirectData) && marketDirectData.contains(marketTag)) {
            return 2;
        }
        return 0;
    }

    /**
     * Opens the app's page in the store, with the UTM values as the install referrer.
     */
    public boolean jumpMarket(JumpMarketData data) {
        Activity activity = getCurAct();
        if (activity == null || data == null || TextUtils.isEmpty(data.getJumpMarketPackageName())) {
            return false;
        }
        Uri.Builder builder = Uri.parse("market://details").buildUpon()
                .appendQueryParameter("id", data.getJumpMarketPackageName());
        Map<String, String> utmMap = data.getUtmMap();
        if (utmMap != null && !utmMap.isEmpty()) {
            Uri.Builder referrer = new Uri.Builder();
            for (Map.Entry<String, String> entry : utmMap.entrySet()) {
                referrer.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.appendQueryParameter("referrer", referrer.build().getEncodedQuery());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        if (isInstalled(activity, data.getMarketTag())) {
            intent.setPackage(data.getMarketTag());
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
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
}
