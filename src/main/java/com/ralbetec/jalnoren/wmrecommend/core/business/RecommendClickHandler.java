/*
 * Handles the actions that follow a click on a recommended app: opening an app market, downloading
 * the APK, or opening an APK that was already downloaded. handleClick is the entry point; it
 * either hands a parameter map back through the callback or goes straight to market, which records
 * a report and calls jumpMarketAction. download and install record their own report and remember
 * the bean and its callback in the singleton's lists. They then look up an earlier download record
 * by type, unique id and URL before acting. Market jumps read runEnvironment and marketListJson
 * from the SourceAppConfig singleton at call time, so those values decide the path taken.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.bbmarket.BBMarketSDKManager;
import com.ralbetec.jalnoren.bbmarket.bean.JumpMarketData;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRCollectionUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRGsonUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRToastUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.DownloadBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.RecommendsBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.RecommendsMarketData;
import com.ralbetec.jalnoren.wmrecommend.core.bean.StatsBean;
import com.ralbetec.jalnoren.wmrecommend.core.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.wmrecommend.core.data.db.DownloadDao;
import com.ralbetec.jalnoren.wmrecommend.core.interfaces.IClickActionCallback;
import com.ralbetec.jalnoren.wmrecommend.core.util.AppDownloadUtil;
import com.ralbetec.jalnoren.wmrecommend.core.util.ConfirmDialogHelper;
import com.ralbetec.jalnoren.wmrecommend.core.util.DownloadConfirmHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecommendClickHandler {
    public static RecommendClickHandler instance;
    /**
     * Beans passed to download or install, each added at most once as judged by equals(); an empty
     * list is replaced by a fresh one before the first add.
     */
    public ArrayList pendingBeans = new ArrayList();
    /**
     * Callbacks from download or install keyed by bean.toString(); the first callback stored for a
     * key is kept and later ones for the same key are ignored.
     */
    public HashMap callbacksByKey = new HashMap();

    /**
     * Lazy singleton: the first caller creates the instance under the class lock, and market
     * reaches jumpMarketAction through it.
     */
    public static RecommendClickHandler getInstance() {
        if (instance == null) {
            synchronized (RecommendClickHandler.class) {
                if (instance == null) {
                    instance = new RecommendClickHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Marks the bean as clicked, then acts only when the callback is non-null. A bean with a
     * market tag whose callback's filterCallback() returns false gets action state 1 with a map of
     * marketTag, appName and appKey, and no market jump. Every other case with a callback goes to
     * market. With a null callback only the click state changes.
     */
    public static void handleClick(RecommendsBean recommendsBean, IClickActionCallback clickCallback) {
        recommendsBean.setClickState(1);
        if (clickCallback != null) {
            if (!TextUtils.isEmpty(recommendsBean.getMarketTag()) && !clickCallback.filterCallback()) {
                HashMap map = new HashMap();
                map.put("marketTag", recommendsBean.getMarketTag());
                map.put("appName", recommendsBean.getAppName());
                map.put("appKey", recommendsBean.getPackageNameKey());
                // Only run environment 0 asks the market SDK for an auto-download type. The type
                // is stored on the bean so jumpMarketAction can pass it on later, and a type of 1
                // or 2 adds isSupportSilentDownload=1. Example: type 2 gives four map entries,
                // while type 0 gives three.
                int runEnvironment = SourceAppConfig.getInstance().runEnvironment;
                if (runEnvironment == 0) {
                    int autoDownType = BBMarketSDKManager.get().getAutoDownType(recommendsBean.getMarketTag(), recommendsBean.getCurJumpMarketPackageName(), recommendsBean.getMarketSilentData(), recommendsBean.getMarketDirectData());
                    recommendsBean.setAutoDownType(autoDownType);
                    if (autoDownType == 1 || autoDownType == 2) {
                        map.put("isSupportSilentDownload", "1");
                    }
                }
                // The return skips market, so this path records no market report and makes no
                // jump.
                callbackActionState(1, clickCallback, map);
                return;
            }
            RecommendClickHandler.market(recommendsBean);
        }
    }

    /**
     * Records an after-click report with market set to 1, adding the deep link only when it is
     * non-empty, then hands the bean to jumpMarketAction on the singleton. A null bean skips the
     * deep link, and jumpMarketAction then only logs.
     */
    public static void market(RecommendsBean recommendsBean) {
        WMRLog.i("WMR_点击", "market");
        ReportManager reportManager = ReportManager.getInstance();
        StatsBean statsBean = new StatsBean();
        if (recommendsBean != null && !TextUtils.isEmpty(recommendsBean.getDeepLink())) {
            statsBean.setDeepLink(recommendsBean.getDeepLink());
        }
        StatsBean.AfterClick afterClickReport = new StatsBean.AfterClick();
        afterClickReport.setMarket(1);
        statsBean.setAfterClick(afterClickReport);
        reportManager.recordReport(recommendsBean, statsBean, false);
        RecommendClickHandler.getInstance().jumpMarketAction(recommendsBean);
    }

    /**
     * Records an install report, then opens the APK only when an earlier download with the same
     * type, unique id and URL has status 8, its file still exists and PackageManager can read
     * package info from it. It starts no download itself; in every other case it returns once the
     * checks are done.
     */
    public final void install(RecommendsBean bean, IClickActionCallback callback) {
        WMRLog.i("WMR_点击", "install");
        ReportManager reportManager = ReportManager.getInstance();
        StatsBean statsBean = new StatsBean();
        if (bean != null && !TextUtils.isEmpty(bean.getDeepLink())) {
            statsBean.setDeepLink(bean.getDeepLink());
        }
        StatsBean.AfterClick afterClickReport = new StatsBean.AfterClick();
        afterClickReport.setInstall(1);
        statsBean.setAfterClick(afterClickReport);
        reportManager.recordReport(bean, statsBean, false);
        // A missing bean, APK data or download URL stops here, after the report has already been
        // recorded.
        if (bean == null || bean.getRecommendsApkData() == null || TextUtils.isEmpty(bean.getRecommendsApkData().getDownloadUrl())) {
            WMRLog.i("WMR_下载App", "无法下载，可能是recommendsBean == null");
            WMRLog.i("WMR_下载App", "无法下载，可能是recommendsBean.getRecommendsApkData() == null");
            WMRLog.i("WMR_下载App", "无法下载，可能是DownloadUrl == null");
            return;
        }
        // The package-name key becomes the unique id that, together with the URL, finds an earlier
        // download record.
        SystemDownloadBean systemDownload = new SystemDownloadBean();
        systemDownload.setUniqueId(bean.getPackageNameKey());
        systemDownload.setName(bean.getAppName());
        systemDownload.setUrl(bean.getRecommendsApkData().getDownloadUrl());
        systemDownload.setShowNotification(true);
        // This bookkeeping runs before validation, so a bean that fails validateDownloadBean is
        // still kept in pendingBeans and callbacksByKey.
        if (WMRCollectionUtil.isEmpty(this.pendingBeans)) {
            this.pendingBeans = new ArrayList();
            this.pendingBeans.add(bean);
        } else if (!this.pendingBeans.contains(bean)) {
            this.pendingBeans.add(bean);
        }
        if (this.callbacksByKey == null) {
            this.callbacksByKey = new HashMap();
        }
        if (!this.callbacksByKey.containsKey(bean.toString())) {
            this.callbacksByKey.put(bean.toString(), callback);
        }
        Context context = BBModuleManager.getContext();
        if (!AppDownloadUtil.validateDownloadBean(context, systemDownload)) {
            WMRLog.i("WMR_下载App", "无法下载");
            return;
        }
        DownloadDao.getInstance();
        int type = systemDownload.getType();
        String uniqueId = systemDownload.getUniqueId();
        String url = systemDownload.getUrl();
        DownloadBean downloadBean = DownloadDao.findDownloadBean(type, uniqueId, url);
        // The && chain short-circuits: the status is queried only when a record exists, and the
        // file is checked only when the status is 8.
        if (downloadBean != null && AppDownloadUtil.queryDownloadStatus(context, downloadBean.downloadId) == 8 && new File(downloadBean.path).exists()) {
            String filePath = downloadBean.path;
            PackageManager packageManager = BBModuleManager.getContext().getApplicationContext().getPackageManager();
            // A non-null PackageInfo means the archive parses as a package; a partial or corrupt
            // file gives null, and nothing is opened.
            PackageInfo info = packageManager.getPackageArchiveInfo(filePath, 1);
            if (info != null) {
                AppDownloadUtil.openDownloadedFile(context, downloadBean.path);
            }
        }
    }

    /**
     * Chooses the market package to send as the source package, then builds a JumpMarketData whose
     * contents depend on runEnvironment. Any value other than 0, 1 or 2 logs the target package
     * and makes no jump.
     */
    private void jumpMarketAction(RecommendsBean bean) {
        if (bean != null) {
            // The target market package comes from the bean and is passed unchanged in all three
            // environments.
            String packagePermit = bean.getCurJumpMarketPackageName();
            SourceAppConfig sourceAppConfig = SourceAppConfig.getInstance();
            String marketTag = bean.getMarketTag();
            String sourceJumpMarketPackagePermit = null;
            boolean matched = false;
            // The lookup runs only with a non-empty market tag and non-empty market list JSON. The
            // first entry whose market code equals the tag supplies its package name. Example: tag
            // X against entries with codes Y and then X takes the second entry's package name.
            if (!TextUtils.isEmpty(marketTag) && !TextUtils.isEmpty(sourceAppConfig.marketListJson)) {
                // Malformed JSON ends in the catch and falls back to the host package name.
                try {
                    List<RecommendsMarketData> list = (List) WMRGsonUtil.getGson().fromJson(sourceAppConfig.marketListJson, new MarketDataTypeToken().getType());
                    if (!WMRCollectionUtil.isEmpty(list)) {
                        for (RecommendsMarketData data : list) {
                            if (marketTag.equals(data.getMarketCode())) {
                                sourceJumpMarketPackagePermit = data.getPkName();
                                matched = true;
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // No match, an empty list, a skipped lookup or a parse failure all leave matched
            // false, so the host app's own package name is used.
            if (!matched) {
                sourceJumpMarketPackagePermit = BBModuleManager.getContext().getApplicationContext().getPackageName();
            }
            WMRLog.i("WMR_跳转市场", "jumpMarketPackageName:" + packagePermit);
            int runEnvironment = SourceAppConfig.getInstance().runEnvironment;
            if (runEnvironment == 0) {
                // Environment 0 sends the fullest data: silent-download data, app ID and the
                // auto-download type as stored on the bean, for example by handleClick.
                JumpMarketData jumpMarketData = new JumpMarketData();
                jumpMarketData.setMarketTag(bean.getMarketTag());
                jumpMarketData.setSourceAppJumpMarketPackageName(sourceJumpMarketPackagePermit);
                jumpMarketData.setJumpMarketPackageName(packagePermit);
                jumpMarketData.setMarketSilentData(bean.getMarketSilentData());
                jumpMarketData.setAppID(bean.getAppID());
                jumpMarketData.setAutoDownType(bean.getAutoDownType());
                BBMarketSDKManager.get().jumpMarket(jumpMarketData);
            } else if (runEnvironment == 1) {
                // Environment 1 sends the tag, both package names and a copy of the chosen UTM
                // map, so the source map itself is not handed to the SDK.
                Map<String, String> map = new HashMap<>();
                PlaceConfigManager instance = PlaceConfigManager.getInstance();
                int placeId = bean.getPlaces();
                // UTM data of the place config wins over the UTM data of the recommendation
                if (WMRCollectionUtil.isEmpty(instance.placeConfigs) || !instance.placeConfigs.containsKey(placeId) || instance.placeConfigs.get(placeId) == null || WMRCollectionUtil.isEmpty(instance.placeConfigs.get(Integer.valueOf(placeId)).getUtmData())) {
                    // Falls back to the recommendation's own UTM data, and the map stays empty
                    // when that is empty too. Example: place 5 configured with {a=1} sends {a=1}
                    // even if the bean carries {b=2}; with no config for place 5 it sends {b=2}.
                    if (!WMRCollectionUtil.isEmpty(bean.getUTMDataFromRecommend())) {
                        Map<String, String> utmMap2 = bean.getUTMDataFromRecommend();
                        map = new HashMap<>(utmMap2);
                    }
                } else {
                    PlaceConfigManager instance2 = PlaceConfigManager.getInstance();
                    int placeId2 = bean.getPlaces();
                    // The else branch repeats the checks of the condition above, so map2 holds the
                    // place config's non-empty UTM map by the time it is copied.
                    Map<String, String> map2 = null;
                    if (!WMRCollectionUtil.isEmpty(instance2.placeConfigs) && instance2.placeConfigs.containsKey(placeId2) && instance2.placeConfigs.get(placeId2) != null) {
                        Map<String, String> utmMap = instance2.placeConfigs.get(placeId2).getUtmData();
                        if (!WMRCollectionUtil.isEmpty(utmMap)) {
                            map2 = utmMap;
                        }
                    }
                    map = new HashMap<>(map2);
                }
                JumpMarketData jumpMarketData2 = new JumpMarketData(bean.getMarketTag(), packagePermit);
                jumpMarketData2.setSourceAppJumpMarketPackageName(sourceJumpMarketPackagePermit);
                jumpMarketData2.setUtmMap(map);
                BBMarketSDKManager.get().jumpMarket(jumpMarketData2);
            } else if (runEnvironment == 2) {
                // Environment 2 sends only the tag and the two package names, without UTM data.
                JumpMarketData jumpMarketData3 = new JumpMarketData(bean.getMarketTag(), packagePermit);
                jumpMarketData3.setSourceAppJumpMarketPackageName(sourceJumpMarketPackagePermit);
                BBMarketSDKManager.get().jumpMarket(jumpMarketData3);
            }
        } else {
            WMRLog.i("WMR_跳转市场", "jumpMarketAction params error");
        }
    }

    /**
     * Logs the state and map, then forwards them. The callback must be non-null, which handleClick
     * checks before calling.
     */
    public static void callbackActionState(int state, IClickActionCallback iClickActionCallback, HashMap hashMap) {
        WMRLog.i("WMR_点击", "callbackActionState，state:" + state);
        WMRLog.i("WMR_点击", "callbackActionState，map:" + hashMap);
        iClickActionCallback.actionState(state, hashMap);
    }

    /**
     * Records a download report, remembers the bean and callback, then decides from any earlier
     * download record. Status 1 or 2 shows a toast and returns. Status 8 with an existing,
     * parseable file opens that file and returns. Anything else (no record, another status, or a
     * deleted or unreadable file) falls through to a new download, shown behind a confirmation
     * dialog when the descriptor asks for one.
     */
    public final void download(RecommendsBean bean, IClickActionCallback callback) {
        WMRLog.i("WMR_点击", "download");
        ReportManager reportManager = ReportManager.getInstance();
        StatsBean statsBean = new StatsBean();
        if (bean != null && !TextUtils.isEmpty(bean.getDeepLink())) {
            statsBean.setDeepLink(bean.getDeepLink());
        }
        StatsBean.AfterClick afterClickReport = new StatsBean.AfterClick();
        afterClickReport.setDownload(1);
        statsBean.setAfterClick(afterClickReport);
        reportManager.recordReport(bean, statsBean, false);
        if (bean == null || bean.getRecommendsApkData() == null || TextUtils.isEmpty(bean.getRecommendsApkData().getDownloadUrl())) {
            WMRLog.i("WMR_下载App", "无法下载，可能是recommendsBean == null");
            WMRLog.i("WMR_下载App", "无法下载，可能是recommendsBean.getRecommendsApkData() == null");
            WMRLog.i("WMR_下载App", "无法下载，可能是DownloadUrl == null");
            return;
        }
        SystemDownloadBean systemDownload = new SystemDownloadBean();
        systemDownload.setUniqueId(bean.getPackageNameKey());
        systemDownload.setName(bean.getAppName());
        systemDownload.setUrl(bean.getRecommendsApkData().getDownloadUrl());
        systemDownload.setShowNotification(true);
        if (WMRCollectionUtil.isEmpty(this.pendingBeans)) {
            this.pendingBeans = new ArrayList();
            this.pendingBeans.add(bean);
        } else if (!this.pendingBeans.contains(bean)) {
            this.pendingBeans.add(bean);
        }
        if (this.callbacksByKey == null) {
            this.callbacksByKey = new HashMap();
        }
        if (!this.callbacksByKey.containsKey(bean.toString())) {
            this.callbacksByKey.put(bean.toString(), callback);
        }
        Context context = BBModuleManager.getContext();
        // One DownloadDialogBusiness per call: onShow runs before the dialog, and onConfirm runs
        // both for an in-progress download and for a download started without a dialog.
        DownloadDialogBusiness downloadDialogBusiness = new DownloadDialogBusiness();
        if (!AppDownloadUtil.validateDownloadBean(context, systemDownload)) {
            WMRLog.i("WMR_下载App", "无法下载");
            return;
        }
        DownloadDao.getInstance();
        int type = systemDownload.getType();
        String uniqueId = systemDownload.getUniqueId();
        String url = systemDownload.getUrl();
        DownloadBean downloadBean = DownloadDao.findDownloadBean(type, uniqueId, url);
        if (downloadBean != null) {
            int status = AppDownloadUtil.queryDownloadStatus(context, downloadBean.downloadId);
            if (status == 1 || status == 2) {
                WMRToastUtil.showToast(context, "下载中...");
                downloadDialogBusiness.onConfirm();
                return;
            } else if (status == 8 && new File(downloadBean.path).exists()) {
                String filePath = downloadBean.path;
                PackageManager packageManager = BBModuleManager.getContext().getApplicationContext().getPackageManager();
                PackageInfo info = packageManager.getPackageArchiveInfo(filePath, 1);
                if (info != null) {
                    AppDownloadUtil.openDownloadedFile(context, downloadBean.path);
                    return;
                }
            }
        }
        String name = systemDownload.getName();
        // The message names the app when a name is set. A dialog title containing a comma
        // overrides this: for "Foo,v2" the message names "Foo" and appends "(v2)". A title without
        // a comma leaves the message unchanged, and parts after the second are ignored.
        if (systemDownload.isDownloadConfirm()) {
            String info;
            String download = "";
            if (!TextUtils.isEmpty(name)) {
                download = download + "确认下载\"" + name + "\"应用?";
            } else {
                download = download + "确认下载该应用?";
            }
            if (!TextUtils.isEmpty(systemDownload.getDownloadDialogTitle())) {
                info = systemDownload.getDownloadDialogTitle();
                String[] split = info.split(",");
                if (1 < split.length) {
                    download = "确认下载\"" + split[0] + "\"应用?";
                    download = download + "(" + split[1] + ")";
                }
            }
            downloadDialogBusiness.onShow();
            // The confirm handler receives the dialog business object, name, context and
            // descriptor, and this method starts nothing further on this path.
            ConfirmDialogHelper.showConfirmDialog(context, download, new DownloadConfirmHandler(downloadDialogBusiness, name, context, systemDownload));
            return;
        }
        // Without confirmation the download starts at once, with a toast only when the app name is
        // non-empty.
        downloadDialogBusiness.onConfirm();
        if (!TextUtils.isEmpty(name)) {
            WMRToastUtil.showToast(context, "开始下载 " + name);
        }
        AppDownloadUtil.startDownload(context, systemDownload);
    }

    /**
     * Read-only form of the checks in download: returns true only when a record with the same
     * type, unique id and URL has status 8 and its file exists. Unlike download, it does not parse
     * the APK, records no report and leaves pendingBeans and callbacksByKey untouched. A missing
     * bean, APK data or URL, or a failed validation, gives false.
     */
    public static boolean isApkDownloaded(RecommendsBean bean) {
        if (bean == null || bean.getRecommendsApkData() == null || TextUtils.isEmpty(bean.getRecommendsApkData().getDownloadUrl())) {
            WMRLog.i("WMR_下载App", "无法下载，可能是recommendsBean == null");
            WMRLog.i("WMR_下载App", "无法下载，可能是recommendsBean.getRecommendsApkData() == null");
            WMRLog.i("WMR_下载App", "无法下载，可能是DownloadUrl == null");
            return false;
        }
        SystemDownloadBean systemDownload = new SystemDownloadBean();
        systemDownload.setUniqueId(bean.getPackageNameKey());
        systemDownload.setName(bean.getAppName());
        systemDownload.setUrl(bean.getRecommendsApkData().getDownloadUrl());
        systemDownload.setShowNotification(true);
        Context context = BBModuleManager.getContext().getApplicationContext();
        if (!AppDownloadUtil.validateDownloadBean(context, systemDownload)) {
            WMRLog.i("WMR_下载App", "无法下载");
            return false;
        }
        DownloadDao.getInstance();
        int type = systemDownload.getType();
        String uniqueId = systemDownload.getUniqueId();
        String url = systemDownload.getUrl();
        DownloadBean downloadBean = DownloadDao.findDownloadBean(type, uniqueId, url);
        if (downloadBean != null && AppDownloadUtil.queryDownloadStatus(context, downloadBean.downloadId) == 8 && new File(downloadBean.path).exists()) {
            return true;
        }
        return false;
    }
}
