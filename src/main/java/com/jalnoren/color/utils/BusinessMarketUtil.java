/*
 * Opens an app-store detail page for a package, choosing the store by the build's channel code.
 * openMarket trims the package name and switches on the code: most codes call
 * openMarketWithPackage with a fixed store package, a few go to dedicated MarketUtil methods, one
 * code does nothing, and unlisted codes fall back to a generic store detail page.
 */
package com.jalnoren.color.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

public class BusinessMarketUtil {


    /**
     * 打开应用商店
     *
     * @param bundle 需要跳转的包名
     */
    public static void openMarket(String bundle) {
        // Null or empty names return without opening anything; surrounding spaces are trimmed
        // before use.
        if (TextUtils.isEmpty(bundle)) {
            return;
        }
        bundle = bundle.trim();
        String channel = ProjectHelper.getChannelCode();
        switch (channel) {
            case "A001":  //百度
                openBaiduMarket(bundle);
                break;
            case "A023":
            case "A023_SDK":  //华为
                MarketUtil.openHuaweiAppDetail(bundle);
                break;
            case "A004":  //小米
                openXiaomiMarket(bundle);
                break;
            case "A022":  //三星
                MarketUtil.openSamsungAppDetail(bundle);
                break;
            // This channel code opens no store.
            case "C022":
                break;
            case "A003":  //应用宝
                openTencentMarket(bundle);
                break;
            case "A002":  //360
                open360Market(bundle);
                break;
            case "A017":  //BBK
                openBbkMarket(bundle);
                break;
            case "A016":  //OPPO
                openOppoMarket(bundle);
                break;
            case "A006":  //豌豆荚
                openWandoujiaMarket(bundle);
                break;
            case "A005":  //Google Play
            case "A030":
                openGooglePlay(bundle);
                break;
            // Any unlisted code uses the generic detail page without naming a store package.
            default:
                MarketUtil.openMarketDetail(bundle);
        }
    }


    /**
     * 打开 OPPO 应用商店
     *
     * @param packageName 需要跳转的包名
     */
    public static void openOppoMarket(String packageName) {
        try {
            // The stored channel id becomes the m parameter, with "other" when it is null or
            // empty.
            String zhimeiCode = AppUtil.getInstance().getChannelId();
            if (TextUtils.isEmpty(zhimeiCode)) {
                zhimeiCode = "other";
            }
            L.d("===oppo===", "openMarketData oppoZmt" + zhimeiCode);

            String uri = "market://details?id=" + packageName + "&caller=" + KidsAppUtil.getPackageName2() + "&m=" + zhimeiCode;
            Uri oppo = Uri.parse(uri);
            MarketUtil.openOppoMarket(oppo);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
    }

    /**
     * 打开 Google Play
     *
     * @param packageName 需要跳转的包名
     */
    public static void openGooglePlay(String packageName) {
        // Like the private helpers below, passes the target package plus a fixed store package to
        // openMarketWithPackage.
        MarketUtil.openMarketWithPackage(packageName, "com.android.vending");
    }

    /**
     * 打开百度应用商店
     *
     * @param packageName 需要跳转的包名
     */
    private static void openBaiduMarket(String packageName) {
        MarketUtil.openMarketWithPackage(packageName, "com.baidu.appsearch");
    }

    /**
     * 打开360应用商店
     *
     * @param packageName 需要跳转的包名
     */
    private static void open360Market(String packageName) {
        MarketUtil.openMarketWithPackage(packageName, "com.qihoo.appstore");
    }

    /**
     * 打开腾讯应用宝
     *
     * @param packageName 需要跳转的包名
     */
    private static void openTencentMarket(String packageName) {
        MarketUtil.openMarketWithPackage(packageName, "com.tencent.android.qqdownloader");
    }

    /**
     * 打开 BBK 应用商店
     *
     * @param packageName 需要跳转的包名
     */
    private static void openBbkMarket(String packageName) {
        MarketUtil.openMarketWithPackage(packageName, "com.bbk.appstore");
    }

    /**
     * 打开豌豆荚应用商店
     *
     * @param packageName 需要跳转的包名
     */
    private static void openWandoujiaMarket(String packageName) {
        MarketUtil.openMarketWithPackage(packageName, "com.wandoujia.phoenix2");
    }

    /**
     * 打开小米应用商店
     *
     * @param packageName 需要跳转的包名
     */
    private static void openXiaomiMarket(String packageName) {
        MarketUtil.openMarketWithPackage(packageName, "com.xiaomi.market");
    }
}
