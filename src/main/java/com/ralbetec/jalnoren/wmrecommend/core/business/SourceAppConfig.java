/*
 * Process-wide singleton holding host-app settings captured by init from a WMRConfig: business id,
 * run environment, personal-data switch, package name, version code and external files path.
 * RecommendClickHandler reads runEnvironment and marketListJson from it to decide how a market
 * jump is built. Fields read before any assignment keep the Java defaults of 0, false or null.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRMMKVUtil;
import com.ralbetec.jalnoren.wmrecommend.core.bean.WMRConfig;

import java.util.HashMap;

public final class SourceAppConfig {

    public static SourceAppConfig instance;
    public long startTime;
    public int runEnvironment;
    public boolean disablePersonalData;
    public String packageName;

    public int sourceAppId;

    public int appVersionCode;
    public String externalFilesDirPath;

    public int defaultPlaces;
    public int defaultPlaceType;

    public boolean marketEnabled;
    public String marketListJson;

    public static SourceAppConfig getInstance() {
        if (instance == null) {
            synchronized (SourceAppConfig.class) {
                if (instance == null) {
                    instance = new SourceAppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The plain fields are set before the try block, so they keep their values if it throws. A
     * failure inside the try leaves appVersionCode unchanged and skips the ad-tag update.
     */
    public final void init(WMRConfig wmrConfig) {
        sourceAppId = wmrConfig.getBusinessId();
        WMRLog.i("WMR_源数据", "sourceAppId:" + sourceAppId);
        // Wall-clock milliseconds at the moment init runs.
        startTime = System.currentTimeMillis();
        runEnvironment = wmrConfig.getRunEnvironment();
        wmrConfig.getChannel();
        packageName = BBModuleManager.getContext().getPackageName();
        disablePersonalData = wmrConfig.isDisablePersonalData();

        externalFilesDirPath = BBModuleManager.getContext().getExternalFilesDir(null) + "/";
        WMRLog.i("WMR_源数据", "externalFilesDirPath:" + externalFilesDirPath);
        try {
            // getPackageInfo throws a checked exception for an unknown package, which is why these
            // lookups sit inside the try.
            int versionCode = BBModuleManager.getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
            appVersionCode = versionCode;
            String str = BBModuleManager.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;

            // The ad tag is shown unless the stored flag is false. Its stored text, or the default
            // when none is stored, reaches the host only through the config callback, under the
            // key adTagText.
            boolean showAdTag = WMRMMKVUtil.getBoolean("bbs_wmrsdk_config", "WMR_IS_SHOW_AD_TAG", true);
            if (showAdTag) {
                if (wmrConfig.getCallback() != null) {
                    String tagValue = WMRMMKVUtil.getString("bbs_wmrsdk_config", "WMR_AD_TAG_TEXT", "APP推荐");
                    HashMap<String, String> objHashMap = new HashMap<>();
                    objHashMap.put("adTagText", tagValue);
                    wmrConfig.getCallback().updateUiData(objHashMap);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
