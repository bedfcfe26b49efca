/*
 * Holds a broad set of app tuning values: feature switches, memory thresholds in bytes, timings
 * and default tab indexes. Most of these are returned unchanged by getters. A few members work out
 * their answer instead: a version-code lookup over asset paths, a device-model match against the
 * running phone, an SDK check on a comma-separated string, and a device-capability gate that also
 * depends on how often it is asked. Several getters fill their field on first use: they create a
 * default game-launch block, seed two built-in device models or parse the component repeat map
 * from JSON. So the first call changes the object and later calls reuse the stored value.
 */
package com.jalnoren.color.app.inithelper.config;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.UIUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 开发配置
 */
@Keep
public class DevelopConfigBean extends BaseConfigBean {

    /**
     * One device-model entry; only androidSDK and deviceModel take part in matchesDevice, while
     * gpDesc appears only in toString.
     */
    public static class LowMemPhoneConfig {
        private int    androidSDK   = 0;
        private String deviceModel  = "";
        private String gpDesc       = "";
        private int defaultFlag  = 1;

        public LowMemPhoneConfig(int androidSDK, String deviceModel, String gpDesc) {
            this.androidSDK = androidSDK;
            this.deviceModel = deviceModel;
            this.gpDesc = gpDesc;
        }

        /**
         * Returns true only when deviceModel is non-empty, equals Build.MODEL ignoring case, and
         * androidSDK is either 0 or exactly the running SDK level; e.g. androidSDK 29 on an SDK 30
         * phone returns false without comparing the model.
         */
        public boolean matchesDevice() {
            // androidSDK 为 0 时不限制系统版本
            final int androidSDK = this.androidSDK == 0 ? Build.VERSION.SDK_INT : this.androidSDK;
            final String deviceModel = this.deviceModel;
            if (androidSDK == Build.VERSION.SDK_INT && !TextUtils.isEmpty(deviceModel)) {
                // Both sides are lower-cased with Locale.ENGLISH so the result does not depend on
                // the device's default locale, such as Turkish dotted and dotless i.
                return TextUtils.equals(deviceModel.toLowerCase(Locale.ENGLISH), Build.MODEL.toLowerCase(Locale.ENGLISH));
            }
            return false;
        }

        @Override
        public String toString() {
            return "LowMemPhoneConfig{" + "androidSDK=" + androidSDK + ", deviceModel='" + deviceModel + '\'' + ", gpDesc='" + gpDesc + '\'' + '}';
        }
    }

    /** 默认是否显示 Banner */
    private boolean defaultBannerShow = true;

    /** 版本对应的资源路径 */
    @Keep
    public static class VersionAssetPath {
        public long   versionCode;
        public String assetsPath;
    }

    /**
     * Scanned front to back by getVersionAssetPath, so when two entries share a version code the
     * earlier one is returned.
     */
    private List<VersionAssetPath> versionAssetPathList;
    /** 解压是否使用新方案 */
    private boolean useNewUnZipFunc = true;

    /** 是否查询激励视频广告 */
    private boolean rewardedAdQuery = true;

    /** 激励视频之后首次插屏的时间 */
    private long rewardedFirstInterstitialTime = 30;

    /** 推荐内存阈值，单位字节 */
    private long recommendLimitMemory = 1600000000;
    /** 首页背景内存阈值，单位字节 */
    private long homeBackgroundLimitMemory = 2000000000;

    /** 是否在子线程暂停播放器 */
    private boolean inThreadPausePlayer = true;
    /** 应用退出是否自动关闭GameService */
    private boolean autoCloseGameService = true;
    /** 是否启用API结果缓存 **/
    private boolean apiCacheEnable = true;

    /** 是否修复事件队列 ANR */
    private boolean fixEventQueueAnr = true;

    /** 是否启用 ANR 超时优化 */
    private boolean optAnrTimeOutSwitch = true;

    /** optAnrTimeOutSwitch 启用时的超时时间 */
    private long optAnrTimeOut = 3500;

    /** 是否启用 RxJava 错误处理 */
    private boolean rxJavaErrorHandlerEnable = true;

    private AdvanceGameApplicationConfig advanceGameApplicationConfig;

    /** AdvanceGameApplication 配置参数 */
    @Keep
    public static class AdvanceGameApplicationConfig {
        /**
         * These three thresholds are passed to UIUtil.isDeviceSupported in the order sdkVersion,
         * memory, mainFrequency; lowDeviceEnable set to true bypasses them.
         */
        public long    mainFrequency        = 1800000L;
        public long    memory               = 2200000000L;
        public int     sdkVersion           = 23;
        public boolean invalidInAppLaunch   = false;
        public boolean lowDeviceEnable;
        /**
         * Counts isEnable calls on this instance and is never reset, so only the very first call
         * sees the value 1.
         */
        private int    triggerCount         = 0;
        /**
         * Increments triggerCount before deciding, then returns true whenever lowDeviceEnable is
         * set or UIUtil.isDeviceSupported accepts the thresholds. Otherwise the answer is false on
         * the first call and invalidInAppLaunch afterwards; e.g. on an unsupported device with
         * invalidInAppLaunch true, three calls give false, true, true.
         */
        public boolean isEnable() {
            triggerCount += 1;
            if (lowDeviceEnable || UIUtil.isDeviceSupported(sdkVersion, memory, mainFrequency)) {
                return true;
            }
            // 不满足设备条件时，从第二次触发起由 invalidInAppLaunch 决定
            return triggerCount > 1 && invalidInAppLaunch;
        }
    }

    /** 账号订单绑定状态缓存时间 */
    private long accountOrderBindCacheTime = 2592000000L;

    /** 主页面恢复是否异步执行 */
    private boolean mainResumeAsync = true;
    /** 盒子视频是否异步释放 */
    private boolean boxVideoReleaseAsync = true;

    private int videoPageSize = 0;
    /** 是否启用音效资源 */
    private boolean audioResourceEnable = true;

    /** 是否处理游戏资源丢失 */
    private boolean gameResourceLose = true;

    @Keep
    public static class GameLaunchConfig {

        public boolean openInMain = true;

        /**
         * No unit is stated here; getGameLaunchConfig hands out this default, along with
         * openInMain true, when no launch config is set.
         */
        public long launchTimeout = 40000L;
    }

    /** 游戏启动配置 */
    private GameLaunchConfig gameLaunchConfig;

    /** 推送重要性 */
    private int pushImportance = 4;

    /** 是否返回桌面 */
    private boolean backHome = false;

    /** 大图处理配置 */
    private String bigImageProcess = "";

    /** 是否显示新手引导 */
    private boolean isShowUserGuide = true;

    /** 是否启用点击动画 */
    private boolean isClickAnimEnable = true;
    /** 颜色编辑页面默认选中的Tab位置 **/
    private int colorEditTabIndex = 0;
    /** 颜色编辑页面默认选中的颜色位置 **/
    private int colorEditColorPosition = 0;

    /** 装扮分类默认位置 */
    private int dressUpClassifyTabIndex = 0;

    /** 是否启用本地推送 */
    private boolean enableLocalPush = true;
    /** 本地推送时间，单位小时 */
    private int localPushTimeHour = 47;
    /** 是否在主线程捕获异常 */
    private boolean mainThreadCatchException = true;

    /** 刷新间隔时间，单位是小时 */
    private long refreshTimeHours = 10;

    private int postThemeImageWidth = 900;

    private boolean specialAudioRaw = true;

    private boolean viewPagerPreload = true;

    private int maxHandlePreviewImageSize = 20;

    /** 需要隐藏社区的 Android SDK 版本，逗号分隔，eg: 21,22 */
    private String hiddenCommunitySDK = "21,22";

    /** 请求消息最小间隔，单位分钟 */
    private long requestMessageIntervalMinutes = 1;

    /** 是否移除 Fragment 栈*/
    private  boolean removeAllFragment = true;

    /** 主题最大下载数 */
    private int themeDownMaxCount = 0;

    /** 第几次启动时显示评分 */
    private int showRateAppStartCount = 2;

    /** 模型发布限制时长，单位秒 */
    private int limitModelPublishSeconds = 300;

    /**
     * Stays null until getAdjustCompRepeatMap first runs, which is why the field is marked
     * nullable while that getter is not.
     */
    @Nullable
    private Map<String,Integer> adjustCompRepeatMap;

    /** 组件重复调整配置（JSON） */
    private String adjustCompRepeatJson = "";

    /** 是否启用绘画页面loading PAG */
    private boolean paintLoadingPagEnable = false;
    /** 是否启用作品缩放引导 PAG */
    private boolean scaleGuidePagEnable = true;

    /** 是否启用首页条目预加载 */
    private boolean enableMainItemPreload = true;

    /** 贴纸分类默认Tab位置 */
    private int defaultStickerClassifyTabIndex = 2;

    /**
     * When null or empty, isConfigLowMemPhone fills it with two built-in models before matching.
     */
    private List<LowMemPhoneConfig> lowMemPhoneConfigList;

    /**
     * Default 2592000000; read as milliseconds, that is 30 days (30 × 86400000).
     */
    public long getAccountOrderBindCacheTime() {
        return accountOrderBindCacheTime;
    }

    /**
     * Parses adjustCompRepeatJson as a String-to-Integer map only while no map is cached, and
     * stores an empty HashMap when the JSON is empty or parsing gives null. Because a map is
     * always stored by the end, later calls return that same object, ignore later JSON changes,
     * and keep any entries a caller put into it.
     */
    @NonNull
    public Map<String, Integer> getAdjustCompRepeatMap() {
        // 懒加载
        if (adjustCompRepeatMap == null && !TextUtils.isEmpty(adjustCompRepeatJson)) {
            adjustCompRepeatMap = KidsGsonUtil.fromJsonSafe(adjustCompRepeatJson, new TypeToken<Map<String, Integer>>() {}.getType());
        }
        // Reached with null when the JSON is empty or the parse returns null; assigning here
        // prevents another parse on the next call.
        if (adjustCompRepeatMap == null) {
            adjustCompRepeatMap = new HashMap<>();
        }
        return adjustCompRepeatMap;
    }

    public String getBigImageProcess() {
        return bigImageProcess;
    }

    public int getColorEditColorPosition() {
        return colorEditColorPosition;
    }

    public int getColorEditTabIndex() {
        return colorEditTabIndex;
    }

    public int getDefaultStickerClassifyTabIndex() {
        return defaultStickerClassifyTabIndex;
    }

    public int getDressUpClassifyTabIndex() {
        return dressUpClassifyTabIndex;
    }

    /**
     * Creates and stores a default GameLaunchConfig on the first call when none is set, so the
     * result is never null and later calls share one instance.
     */
    @NonNull
    public GameLaunchConfig getGameLaunchConfig() {
        if (gameLaunchConfig == null) {
            gameLaunchConfig = new GameLaunchConfig();
        }
        return gameLaunchConfig;
    }

    /**
     * Default 2000000000 bytes, about 1.86 GiB.
     */
    public long getHomeBackgroundLimitMemory() {
        return homeBackgroundLimitMemory;
    }

    public int getLimitModelPublishSeconds() {
        return limitModelPublishSeconds;
    }

    public int getMaxHandlePreviewImageSize() {
        return maxHandlePreviewImageSize;
    }

    public long getOptAnrTimeOut() {
        return optAnrTimeOut;
    }

    public int getPostThemeImageWidth() {
        return postThemeImageWidth;
    }

    public int getPushImportance() {
        return pushImportance;
    }

    public int getPushTimeHour() {
        return localPushTimeHour;
    }

    /**
     * Default 1600000000 bytes, about 1.49 GiB.
     */
    public long getRecommendLimitMemory() {
        return recommendLimitMemory;
    }

    public long getRefreshTimeHours() {
        return refreshTimeHours;
    }

    public long getRequestMessageIntervalMinutes() {
        return requestMessageIntervalMinutes;
    }

    public long getRewardedFirstInterstitialTime() {
        return rewardedFirstInterstitialTime;
    }

    public int getShowRateAppStartCount() {
        return showRateAppStartCount;
    }

    public int getThemeDownMaxCount() {
        return themeDownMaxCount;
    }

    /**
     * Returns the first non-null entry whose versionCode equals the argument exactly, or null when
     * the list is null, empty or has no match.
     */
    public VersionAssetPath getVersionAssetPath(long versionCode) {
        if (versionAssetPathList != null) {
            for (VersionAssetPath versionAssetPath : versionAssetPathList) {
                if (versionAssetPath != null &&  versionAssetPath.versionCode == versionCode) {
                    return  versionAssetPath;
                }
            }
        }
        return null;
    }

    public boolean hasRemoveFragmentStack() {
        return removeAllFragment;
    }

    public boolean isApiCacheEnable() {
        return apiCacheEnable;
    }

    public boolean isAudioResourceEnable() {
        return audioResourceEnable;
    }

    public boolean isAutoCloseGameService() {
        return autoCloseGameService;
    }

    public boolean isBackHome() {
        return backHome;
    }

    public boolean isBoxVideoReleaseAsync() {
        return boxVideoReleaseAsync;
    }

    public boolean isClickAnimEnable() {
        return isClickAnimEnable;
    }
    /**
     * Returns true as soon as any entry matches the running device, false when none do. Both
     * built-in entries use SDK 0, so they match on model alone; because the seeding writes to the
     * field, they remain in the list after the call.
     */
    public boolean isConfigLowMemPhone() {
        if (lowMemPhoneConfigList == null) {
            lowMemPhoneConfigList = new ArrayList<>();
        }
        // Seeding happens only for an empty list, so a configured non-empty list replaces the
        // built-in models rather than adding to them.
        if(lowMemPhoneConfigList.size() ==0){
            lowMemPhoneConfigList.add(new LowMemPhoneConfig(0, "LM-K200", "lge dh0lm (K22)"));
            lowMemPhoneConfigList.add(new LowMemPhoneConfig(0, "Lenovo TB-8505X", "Lenovo 8505X (Lenovo Tab M8 )"));

        }
        for (LowMemPhoneConfig lowMemPhoneConfig : lowMemPhoneConfigList) {
            if (lowMemPhoneConfig.matchesDevice()) {
                return true; // 找到匹配项，直接返回 true
            }
        }
        return false; // 没找到任何匹配项
    }

    public boolean isEnableMainItemPreload() {
        return enableMainItemPreload;
    }

    public boolean isEnablePush() {
        return enableLocalPush;
    }

    public boolean isFixEventQueueAnr() {
        return fixEventQueueAnr;
    }

    public boolean isGameResourceLose() {
        return gameResourceLose;
    }

    /**
     * Looks for the running SDK level as a substring of hiddenCommunitySDK rather than splitting
     * on commas; with the default "21,22", SDK 21 or 22 gives true and SDK 23 gives false, and an
     * empty string always gives false.
     */
    public boolean isHiddenCommunity() {
        return !TextUtils.isEmpty(hiddenCommunitySDK) && hiddenCommunitySDK.contains(Build.VERSION.SDK_INT+"");
    }

    public boolean isInThreadPausePlayer() {
        return inThreadPausePlayer;
    }

    public boolean isMainResumeAsync() {
        return mainResumeAsync;
    }

    public boolean isMainThreadCatchException() {
        return mainThreadCatchException;
    }

    public boolean isOptAnrTimeOutSwitch() {
        return optAnrTimeOutSwitch;
    }

    public boolean isPaintLoadingPagEnable() {
        return paintLoadingPagEnable;
    }

    public boolean isRewardedAdQuery() {
        return rewardedAdQuery;
    }

    public boolean isRxJavaErrorHandlerEnable() {
        return rxJavaErrorHandlerEnable;
    }

    public boolean isScaleGuidePagEnable() {
        return scaleGuidePagEnable;
    }

    public boolean isShowUserGuide() {
        return isShowUserGuide;
    }

    public boolean isSpecialAudioRaw() {
        return specialAudioRaw;
    }

    public boolean isViewPagerPreload() {
        return viewPagerPreload;
    }

    /**
     * Replaces the value read by getBigImageProcess; null is stored as given.
     */
    public void setBigImageProcess(String bigImageProcess) {
        this.bigImageProcess = bigImageProcess;
    }

    public boolean useNewUnZipFunc() {
        return useNewUnZipFunc;
    }
}
