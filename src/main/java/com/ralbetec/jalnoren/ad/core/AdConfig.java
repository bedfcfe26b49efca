package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean;
import com.ralbetec.jalnoren.ad.core.bean.UserVipData;

import java.util.List;
import java.util.Map;

/**
 * Settings and app callbacks the ad core is started with (BBAdPlatformStrategy.init).
 */
public class AdConfig {
    private boolean debug;
    private boolean overseasProducts;
    private boolean disablePersonalData;
    private int productId;
    private int businessId;
    private String channel;
    private String mangguoAppId;
    private boolean enableOwnStat;
    private boolean showAppLaunchDialogImpl;
    private boolean supportSelfMediaFunction;
    private IOaidCallBack oaidCallBack;
    private IMangguoCallBack mangguoCallBack;
    private IAnalyticsEventRecorder analyticsEventRecorder;
    private DeviceCallBack deviceCallBack;
    private IApiClickCallBack apiClickCallBack;
    private WeMediaCallBack weMediaCallBack;
    private IUserVipDataListener userVipDataListener;
    private IAdListener.AllAdListener allAdListener;
    private volatile boolean inBackground;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isOverseasProducts() {
        return overseasProducts;
    }

    public void setOverseasProducts(boolean overseasProducts) {
        this.overseasProducts = overseasProducts;
    }

    public boolean isDisablePersonalData() {
        return disablePersonalData;
    }

    public void setDisablePersonalData(boolean disablePersonalData) {
        this.disablePersonalData = disablePersonalData;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMangguoAppId() {
        return mangguoAppId;
    }

    public void setMangguoAppId(String mangguoAppId) {
        this.mangguoAppId = mangguoAppId;
    }

    public boolean isEnableOwnStat() {
        return enableOwnStat;
    }

    public void setEnableOwnStat(boolean enableOwnStat) {
        this.enableOwnStat = enableOwnStat;
    }

    public boolean isShowAppLaunchDialogImpl() {
        return showAppLaunchDialogImpl;
    }

    public void setShowAppLaunchDialogImpl(boolean showAppLaunchDialogImpl) {
        this.showAppLaunchDialogImpl = showAppLaunchDialogImpl;
    }

    public boolean isSupportSelfMediaFunction() {
        return supportSelfMediaFunction;
    }

    public void setSupportSelfMediaFunction(boolean supportSelfMediaFunction) {
        this.supportSelfMediaFunction = supportSelfMediaFunction;
    }

    public IOaidCallBack getOaidCallBack() {
        return oaidCallBack;
    }

    public void setOaidCallBack(IOaidCallBack oaidCallBack) {
        this.oaidCallBack = oaidCallBack;
    }

    public IMangguoCallBack getMangguoCallBack() {
        return mangguoCallBack;
    }

    public void setMangguoCallBack(IMangguoCallBack mangguoCallBack) {
        this.mangguoCallBack = mangguoCallBack;
    }

    public IAnalyticsEventRecorder getAnalyticsEventRecorder() {
        return analyticsEventRecorder;
    }

    public void setAnalyticsEventRecorder(IAnalyticsEventRecorder analyticsEventRecorder) {
        this.analyticsEventRecorder = analyticsEventRecorder;
    }

    public DeviceCallBack getDeviceCallBack() {
        return deviceCallBack;
    }

    public void setDeviceCallBack(DeviceCallBack deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }

    public IApiClickCallBack getApiClickCallBack() {
        return apiClickCallBack;
    }

    public void setApiClickCallBack(IApiClickCallBack apiClickCallBack) {
        this.apiClickCallBack = apiClickCallBack;
    }

    public WeMediaCallBack getWeMediaCallBack() {
        return weMediaCallBack;
    }

    public void setWeMediaCallBack(WeMediaCallBack weMediaCallBack) {
        this.weMediaCallBack = weMediaCallBack;
    }

    /**
     * The listener told of every ad event of every provider (IAdListener.AllAdListener); null for
     * none.
     */
    public IAdListener.AllAdListener getAllAdListener() {
        return allAdListener;
    }

    public void setAllAdListener(IAdListener.AllAdListener allAdListener) {
        this.allAdListener = allAdListener;
    }

    /**
     * Whether the app is in the background (BBAdPlatformStrategy.onBackground/onForeground); a show
     * that fails then reports 50024.
     */
    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    /**
     * Banners shown on request do not wait out a show timeout (BaseBannerHelper.postShowTimeout).
     */
    private boolean disableShowNativeTimeout;
    /**
     * Bottom margin (layout units) of the own splash's click area in landscape; negative: the
     * view's default.
     */
    private int ownSplashBottomClickAreaMarginBottom = -1;

    public int getOwnSplashBottomClickAreaMarginBottom() {
        return ownSplashBottomClickAreaMarginBottom;
    }

    public void setOwnSplashBottomClickAreaMarginBottom(int marginBottom) {
        this.ownSplashBottomClickAreaMarginBottom = marginBottom;
    }

    public boolean isDisableShowNativeTimeout() {
        return disableShowNativeTimeout;
    }

    public void setDisableShowNativeTimeout(boolean disableShowNativeTimeout) {
        this.disableShowNativeTimeout = disableShowNativeTimeout;
    }

    /**
     * Loads keep only the house and self-media sources of a placement (BaseAdManager.limiteThirdAd).
     */
    private boolean limitThirdAd;

    public boolean isLimitThirdAd() {
        return limitThirdAd;
    }

    public void setLimitThirdAd(boolean limitThirdAd) {
        this.limitThirdAd = limitThirdAd;
    }

    /**
     * Per ad source: whether its test suite opens after init (debug builds).
     */
    private Map<AdProviderType, Boolean> testSuiteMap;

    public Map<AdProviderType, Boolean> getTestSuiteMap() {
        return testSuiteMap;
    }

    public void setTestSuiteMap(Map<AdProviderType, Boolean> testSuiteMap) {
        this.testSuiteMap = testSuiteMap;
    }

    /**
     * Whether the test suite of that source is switched on; off when nothing says so.
     */
    public boolean getCurrentTestSuiteStatus(AdProviderType adProviderType) {
        Map<AdProviderType, Boolean> map = testSuiteMap;
        return map != null && Boolean.TRUE.equals(map.get(adProviderType));
    }

    /**
     * The AdMob test devices of this app (AdmobProvider passes them to the SDK); none by default.
     */
    private List<String> admobDeviceIdList;

    public List<String> getAdmobDeviceIdList() {
        return admobDeviceIdList;
    }

    public void setAdmobDeviceIdList(List<String> admobDeviceIdList) {
        this.admobDeviceIdList = admobDeviceIdList;
    }

    /**
     * The app's AdMob app id, from the manifest meta-data the AdMob SDK reads it from
     * (com.google.android.gms.ads.APPLICATION_ID); null when the app declares none.
     */
    public String getAdmobAppId() {
        Context context = BBAdPlatform.getInstance().getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private IDownloadComplianceDialogView downloadComplianceDialogView;

    public void setDownloadComplianceDialogView(IDownloadComplianceDialogView downloadComplianceDialogView) {
        this.downloadComplianceDialogView = downloadComplianceDialogView;
    }

    /**
     * Told of each valid click on an ad view (BusinessValidViewClickUtil); null for none.
     */
    private IValidClickCallBack validClickCallBack;

    public IValidClickCallBack getValidClickCallBack() {
        return validClickCallBack;
    }

    public void setValidClickCallBack(IValidClickCallBack validClickCallBack) {
        this.validClickCallBack = validClickCallBack;
    }

    public IUserVipDataListener getUserVipDataListener() {
        return userVipDataListener;
    }

    public void setUserVipDataListener(IUserVipDataListener userVipDataListener) {
        this.userVipDataListener = userVipDataListener;
    }

    /**
     * The app's compliance-elements view for download prompts (set by the ad UI library).
     */
    public interface IDownloadComplianceDialogView {
    }

    public interface IValidClickCallBack {
        void onValidClick(String placementId);
    }

    public interface IOaidCallBack {
        String getOaid();
    }

    public interface IMangguoCallBack {
        boolean isMangguoCopyright();
    }

    /**
     * Device identifiers the app lets the ad sources use; each can... method says whether it may.
     */
    public abstract static class DeviceCallBack {
        public abstract String getAndroidId();

        public abstract String getMacAddress();

        public abstract String getImei();

        public abstract String getOaid();

        public abstract boolean canUseOaid();

        public abstract boolean canUseMacAddress();

        public abstract boolean canUsePhoneState();
    }

    /**
     * The app's answers about the signed-in user's membership.
     */
    public interface IUserVipDataListener {
        /**
         * @return null when the user is no member
         */
        UserVipData getUserVipData();

        /**
         * Told after each placement config check whether a member's config held third-party ads.
         */
        void existThirdAdDataForVip(boolean exist);
    }

    public interface IDialogCallBack {
        void onCancel();

        void onConfirm(boolean disableResume);
    }

    public interface IDeepLinkBack {
        void onPause();

        void onResume();
    }

    public interface IToAppletCallBack {
        void onCancel();

        void onConfirm();
    }

    /**
     * Handed on with a self-media store request; the app answers nothing through it yet.
     */
    public interface IToMarketCallBack {
    }

    /**
     * A house-ad deep link and the ad it came from.
     */
    public static class DeepLinkBean {
        private final int placementId;
        private final int adID;
        private final String title;
        private final String deepLink;
        private final String dotTag;

        public DeepLinkBean(int placementId, int adID, String title, String deepLink, String dotTag) {
            this.placementId = placementId;
            this.adID = adID;
            this.title = title;
            this.deepLink = deepLink;
            this.dotTag = dotTag;
        }

        public int getPlacementId() {
            return placementId;
        }

        public int getAdID() {
            return adID;
        }

        public String getTitle() {
            return title;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public String getDotTag() {
            return dotTag;
        }
    }

    /**
     * What the app does for house-ad clicks: pages, deep links, mini programs, the parent check
     * and the download prompts.
     */
    public interface IApiClickCallBack {
        AdMediaBean getAdMediaBean(int placementId);

        boolean hasAppMarket();

        void toAppBusiness(DeepLinkBean deepLinkBean, IDeepLinkBack deepLinkBack);

        void toWebView(OwnCallbackInfo ownCallbackInfo);

        void toCommonWebView(OwnCallbackInfo ownCallbackInfo);

        void toApplet(OwnCallbackInfo ownCallbackInfo, IToAppletCallBack toAppletCallBack);

        void closeDownloadDialog(int placementId);

        void showDownloadDialog(int placementId);

        void showParentCheck(int placementId, int adID, IDialogCallBack dialogCallBack);

        int getNotchScreenHeight();

        void showOwnOpenDownloadPrompt(int placementId, int adID, int sourceScene, String appName, IDialogCallBack dialogCallBack);

        boolean isOpenMarketComplianceSwitch();

        boolean isOpenOtherAppComplianceSwitch();

        boolean isComplianceSwitch();
    }

    /**
     * What the self-media ads need from the app.
     */
    public interface WeMediaCallBack {
        String getAdAge();

        String getAiolosSessionId();

        Activity getCurActivity();

        void updateUiData(Map<String, Object> uiData);

        void toMarket(int placementId, String marketTag, IToMarketCallBack toMarketCallBack);
    }
}
