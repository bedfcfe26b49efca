/*
 * Keeps one process-wide instance holding two maps: a cache of PackageInfo lookups by package
 * name, and whether each known market package is installed. The market map is filled in the
 * constructor inside an RxJava Observable that is subscribed with no scheduler, so the scan runs
 * synchronously on the thread that first calls getInstance. Market queries treat an absent key as
 * false, and addMarketPackage and removeMarketPackage only flip keys already present. The package
 * cache grows through getPackageInfoByCache, isCheckPackageInstalled and addAppInfo and shrinks
 * through removeAppInfo. isUpdate reads only that cache.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存已安装应用信息及应用市场apk信息
 */
public class AppInfoHelper {

    /**
     * 腾讯应用宝
     */
    public static final String MARKET_TENCENT = "com.tencent.android.qqdownloader";

    /**
     * 360手机助手
     */
    public static final String MARKET_360 = "com.qihoo.appstore";

    /**
     * 百度手机助手
     */
    public static final String MARKET_BAIDU = "com.baidu.appsearch";

    /**
     * 豌豆荚
     */
    public static final String MARKET_WANDOUJIA = "com.wandoujia.phoenix2";

    /**
     * pp助手
     */
    public static final String MARKET_PP = "com.pp.assistant";

    /**
     * 三星
     */
    public static final String MARKET_SAMSUNG = "com.sec.android.app.samsungapps";

    /**
     * oppo旧版应用市场
     */
    public static final String MARKET_OPPO_OLD = "com.oppo.market";

    //应用缓存
    private HashMap<String, PackageInfo> packageInfoHashMap = new HashMap<>();

    //应用市场缓存
    private Map<String, Boolean> marketMap = new HashMap<>();

    /**
     * The holder class loads on the first call, so the instance and its market scan are built
     * lazily and once, under the JVM's class initialization.
     */
    public static AppInfoHelper getInstance() {
        return AppInfoHelper.AppInfoHelperHolder.instance;// 使用SingletonHolder不用加同步锁
    }

    private AppInfoHelper() {
        init();
    }

    /**
     * The map passed to apply is marketMap itself. Each of the seven keys is stored as true or
     * false from whether getPackageInfo found it, so after construction no market key is absent.
     */
    private void init() {
        Observable.just(marketMap).map(new Function<Map<String, Boolean>, Object>() {

            @Override
            public Object apply(Map<String, Boolean> map) throws Exception {

                marketMap.put(MARKET_TENCENT, null != PackageUtil.getPackageInfo(MARKET_TENCENT));
                marketMap.put(MARKET_360, null != PackageUtil.getPackageInfo(MARKET_360));
                marketMap.put(MARKET_BAIDU, null != PackageUtil.getPackageInfo(MARKET_BAIDU));
                marketMap.put(MARKET_PP, null != PackageUtil.getPackageInfo(MARKET_PP));
                marketMap.put(MARKET_WANDOUJIA, null != PackageUtil.getPackageInfo(MARKET_WANDOUJIA));
                marketMap.put(MARKET_SAMSUNG, null != PackageUtil.getPackageInfo(MARKET_SAMSUNG));
                marketMap.put(MARKET_OPPO_OLD, null != PackageUtil.getPackageInfo(MARKET_OPPO_OLD));

                // The returned string is not used by the empty subscribe.
                return "null";
            }
        }).subscribe();

    }

    /**
     * 加载宝宝巴士已安装应用信息
     */
    private void initJalnorenPackage() {
        // Only names not yet cached are looked up. A failed lookup stores null, and since get then
        // returns null, that package is looked up again on a later pass.
        for (String packageName : PackageUtil.getJalnorenLocalAppPackage(BBModuleManager.getContext())) {
            PackageInfo packageInfo = packageInfoHashMap.get(packageName);
            if (packageInfo == null) {
                packageInfo = PackageUtil.getPackageInfo(packageName);
                packageInfoHashMap.put(packageName, packageInfo);
            }
        }
    }

    /**
     * 添加应用到已安装列表
     *
     * @param packageName
     */
    public void addAppInfo(String packageName) {
        // A package that is not installed leaves the cache unchanged, rather than storing null.
        PackageInfo packageInfo = PackageUtil.getPackageInfo(packageName);
        if (null != packageInfo) {
            packageInfoHashMap.put(packageName, packageInfo);
        }
    }

    /**
     * 添加应用市场列表
     *
     * @param packageName
     */
    public void addMarketPackage(String packageName) {
        // Only markets already in the map are switched on, so an unknown package name is ignored
        // and no new market can be added.
        if (marketMap.get(packageName) != null) {
            marketMap.put(packageName, true);
        }
    }

    /**
     * 获取PackageInfo缓存
     *
     * @return
     */
    public PackageInfo getPackageInfoByCache(String packageName) {
        // A hit returns the cached object without rechecking, so a removed app stays reported
        // until removeAppInfo drops it. A miss is looked up and cached only when found.
        PackageInfo packageInfo = packageInfoHashMap.get(packageName);

        if (null == packageInfo) {
            packageInfo = PackageUtil.getPackageInfo(packageName);
            if (null != packageInfo) {
                packageInfoHashMap.put(packageName, packageInfo);
            }
        }

        return packageInfo;
    }

    /**
     * Reads the startup scan as later adjusted by add and remove; a missing key gives false.
     */
    public boolean hasOppoOld() {
        if (marketMap.get(MARKET_OPPO_OLD) == null) {
            return false;
        } else {
            return marketMap.get(MARKET_OPPO_OLD);
        }
    }

    public boolean hasSamsung() {
        if (marketMap.get(MARKET_SAMSUNG) == null) {
            return false;
        } else {
            return marketMap.get(MARKET_SAMSUNG);
        }

    }

    /**
     * 是否可以跳转360
     *
     * @return
     */
    public boolean isCanTurn360(String packageName) {
        // A target whose name contains MARKET_360 gives false before the installed flag is read; a
        // null or empty name skips this check.
        if (!TextUtils.isEmpty(packageName) && packageName.contains(MARKET_360)) {
            return false;
        }
        if (marketMap.get(MARKET_360) == null) {
            return false;
        } else {
            return marketMap.get(MARKET_360);
        }
    }

    /**
     * 是否可以跳转百度
     *
     * @return
     */
    public boolean isCanTurnBaidu(String packageName) {
        // Same rule as isCanTurn360, applied to MARKET_BAIDU.
        if (!TextUtils.isEmpty(packageName) && packageName.contains(MARKET_BAIDU)) {
            return false;
        }

        if (marketMap.get(MARKET_BAIDU) == null) {
            return false;
        } else {
            return marketMap.get(MARKET_BAIDU);
        }
    }

    /**
     * 是否可以跳转PP
     *
     * @return
     */
    public boolean isCanTurnPP(String packageName) {
        // Same rule as isCanTurn360, applied to MARKET_PP.
        if (!TextUtils.isEmpty(packageName) && packageName.contains(MARKET_PP)) {
            return false;
        }

        if (marketMap.get(MARKET_PP) == null) {
            return false;
        } else {
            return marketMap.get(MARKET_PP);
        }
    }

    /**
     * 是否可以跳转腾讯应用宝
     *
     * @return
     */
    public boolean isCanTurnTencent(String packageName) {
        // Same rule as isCanTurn360, applied to MARKET_TENCENT.
        if (!TextUtils.isEmpty(packageName) && packageName.contains(MARKET_TENCENT)) {
            return false;
        }

        if (marketMap.get(MARKET_TENCENT) == null) {
            return false;
        } else {
            return marketMap.get(MARKET_TENCENT);
        }

    }

    /**
     * 是否可以跳转豌豆荚
     *
     * @return
     */
    public boolean isCanTurnWandoujia(String packageName) {
        // Same rule as isCanTurn360, applied to MARKET_WANDOUJIA.
        if (!TextUtils.isEmpty(packageName) && packageName.contains(MARKET_WANDOUJIA)) {
            return false;
        }

        if (marketMap.get(MARKET_WANDOUJIA) == null) {
            return false;
        } else {
            return marketMap.get(MARKET_WANDOUJIA);
        }
    }

    /**
     * 检查该包是否已安装
     *
     * @param pkgName 包名
     * @return true：已安装 false：未安装
     */
    public boolean isCheckPackageInstalled(String pkgName) {
        // Same cache-then-lookup path as getPackageInfoByCache, reduced to whether a PackageInfo
        // exists.
        PackageInfo packageInfo = packageInfoHashMap.get(pkgName);
        if (null == packageInfo) {
            packageInfo = PackageUtil.getPackageInfo(pkgName);
            if (null != packageInfo) {
                packageInfoHashMap.put(pkgName, packageInfo);
            }
        }

        return null != packageInfo;
    }

    /**
     * 缓存中的应用版本是否低于参数版本号
     *
     * @param packageName
     * @param version
     * @return
     */
    public boolean isUpdate(String packageName, int version) {
        // Unlike AppHelper.isUpdate, this never asks the package manager. A package that was never
        // cached reports false even when it is installed at a lower version.
        PackageInfo pi = packageInfoHashMap.get(packageName);
        return pi != null && pi.versionCode < version;
    }

    /**
     * 删除应用缓存数据
     *
     * @param packageName
     */
    public void removeAppInfo(String packageName) {
        try {
            // After removal, the next cached query looks the package up again.
            packageInfoHashMap.remove(packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除应用市场
     *
     * @param packageName
     */
    public void removeMarketPackage(String packageName) {
        // Marks a known market as not installed but keeps its key, so addMarketPackage can switch
        // it back on.
        if (marketMap.get(packageName) != null) {
            marketMap.put(packageName, false);
        }
    }

    private static class AppInfoHelperHolder {// 静态内部类
        static final AppInfoHelper instance = new AppInfoHelper();// JVM虚拟机加载时初始化实例，且只能被初始化一次
    }

}
