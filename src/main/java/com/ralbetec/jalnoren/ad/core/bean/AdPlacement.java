package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One ad placement of the placement config: its format, its settings (configValue, JSON) and its
 * ad units in waterfall order.
 */
public class AdPlacement {
    private String placementId;
    private String name;
    private int format;
    private String configValue;
    private int trafficPlatFormID;
    private CopyOnWriteArrayList<AdUnit> adUnitList;
    private boolean existGroMoreAd;
    private boolean existDeviceAdSourceEcpmAd;
    /**
     * Frequency limits of the placement (0 or less: off): shows per day and per hour, failed
     * requests per hour, and the pause after a show (seconds).
     */
    private int capsByDay;
    private int capsByHour;
    private int requestFailureLimitHour;
    private int showIntervalLimit;
    /**
     * Whether the next ad is requested right after one is shown, and whether the ad logo is shown.
     */
    private boolean preLoad;
    private boolean showLogo;
    /**
     * Banner auto refresh (seconds; 0 none), the whole bidding wait (seconds) and the lowest
     * bidding price that may enter the waterfall.
     */
    private int autoRefreshInterval;
    private int biddingTotalTimeout;
    private float biddingFloorPrice;
    /**
     * Set by each load: the id of the request the placement was last loaded with.
     */
    private transient String requestId;

    public String getPlacementId() {
        return placementId;
    }

    public String getName() {
        return name;
    }

    public int getFormat() {
        return format;
    }

    public String getConfigValue() {
        return configValue;
    }

    public int getTrafficPlatFormID() {
        return trafficPlatFormID;
    }

    public void setTrafficPlatFormID(int trafficPlatFormID) {
        this.trafficPlatFormID = trafficPlatFormID;
    }

    public CopyOnWriteArrayList<AdUnit> getAdUnitList() {
        return adUnitList;
    }

    public int getCapsByDay() {
        return capsByDay;
    }

    public int getCapsByHour() {
        return capsByHour;
    }

    public int getRequestFailureLimitHour() {
        return requestFailureLimitHour;
    }

    public long getShowIntervalLimitMs() {
        return showIntervalLimit * 1000L;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public boolean isShowLogo() {
        return showLogo;
    }

    public int getAutoRefreshIntervalMs() {
        return autoRefreshInterval * 1000;
    }

    public long getBiddingTotalTimeoutMs() {
        return biddingTotalTimeout * 1000L;
    }

    public float getBiddingFloorPrice() {
        return biddingFloorPrice;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * The placement as the config JSON gives it (for the load log).
     */
    public String toJson() {
        return JsonUtil.toJson(this);
    }

    public boolean isExistGroMoreAd() {
        return existGroMoreAd;
    }

    public void setExistGroMoreAd(boolean existGroMoreAd) {
        this.existGroMoreAd = existGroMoreAd;
    }

    public boolean isExistDeviceAdSourceEcpmAd() {
        return existDeviceAdSourceEcpmAd;
    }

    public void setExistDeviceAdSourceEcpmAd(boolean existDeviceAdSourceEcpmAd) {
        this.existDeviceAdSourceEcpmAd = existDeviceAdSourceEcpmAd;
    }

    /**
     * One ad source of a placement. The advertiser id names the source; the provider type, hybrid
     * type and (for house ads) unit id are derived from it when the config is read.
     */
    public static class AdUnit implements WeightHelper.IWeight {
        private String placementId;
        private int adVertiserID;
        private AdProviderType adProviderType;
        public String unitId;
        private int styleID;
        private int hybridType;
        private float price;
        private int priority;
        private boolean bidding;
        private boolean deviceAdSourceEcpm;
        private float cacheTime;
        private List<AdOwnData> adOwnDataList;
        private List<AdOwnData> filterAdOwnDatatList;
        /**
         * Frequency limits of this source (0 or less: off): shows per day and per hour, failed
         * requests and failed shows per hour, and the pause after a show (seconds).
         */
        public int capsByDay;
        public int capsByHour;
        public int requestFailureLimitHour;
        public int showFailureLimitHour;
        private int showInterval;
        /**
         * The share of this source among sources of the same price (WeightHelper).
         */
        private int weight;
        /**
         * 0 and 1: the normal waterfall; 2: bidding (its price is asked first).
         */
        private int biddingType;
        private transient boolean biddingWin;
        private transient boolean hasSendBiddingResult;
        private transient String biddingErrorMsg;
        private transient String requestId;
        /**
         * Banner refresh settings copied from the placement's configValue (ms) and price bands.
         */
        private transient int refreshInterval;
        private transient int highPriceAutoRefresh;
        private transient float highPrice;
        private transient int midPriceAutoRefresh;
        private transient float midPrice;
        /**
         * The source's app id/key, the trigger type and the template ids ("a,b") of this unit.
         */
        private String appId;
        private String appKey;
        private int triggerType;
        public String adTemplateIDs;
        private transient float showRevenue;

        public String getAppId() {
            return appId;
        }

        public String getAppKey() {
            return appKey;
        }

        public int getTriggerType() {
            return triggerType;
        }

        @Override
        public int getWeight() {
            return weight;
        }

        public long getShowIntervalMs() {
            return showInterval * 1000L;
        }

        public int getBiddingType() {
            return biddingType;
        }

        public boolean isBiddingWin() {
            return biddingWin;
        }

        public void setBiddingWin(boolean biddingWin) {
            this.biddingWin = biddingWin;
        }

        public boolean isHasSendBiddingResult() {
            return hasSendBiddingResult;
        }

        public void setHasSendBiddingResult(boolean hasSendBiddingResult) {
            this.hasSendBiddingResult = hasSendBiddingResult;
        }

        public String getBiddingErrorMsg() {
            return biddingErrorMsg;
        }

        public void setBiddingErrorMsg(String biddingErrorMsg) {
            this.biddingErrorMsg = biddingErrorMsg;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public int getRefreshInterval() {
            return refreshInterval;
        }

        public void setRefreshInterval(int refreshInterval) {
            this.refreshInterval = refreshInterval;
        }

        public void setHighPriceAutoRefresh(int highPriceAutoRefresh) {
            this.highPriceAutoRefresh = highPriceAutoRefresh;
        }

        public float getHighPrice() {
            return highPrice;
        }

        public float getMidPrice() {
            return midPrice;
        }

        public void setHighPrice(float highPrice) {
            this.highPrice = highPrice;
        }

        public void setMidPriceAutoRefresh(int midPriceAutoRefresh) {
            this.midPriceAutoRefresh = midPriceAutoRefresh;
        }

        public void setMidPrice(float midPrice) {
            this.midPrice = midPrice;
        }

        public String getPlacementId() {
            return placementId;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public int getAdVertiserID() {
            return adVertiserID;
        }

        public AdProviderType getAdProviderType() {
            return adProviderType;
        }

        public void setAdProviderType(AdProviderType adProviderType) {
            this.adProviderType = adProviderType;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public int getStyleID() {
            return styleID;
        }

        public int getHybridType() {
            return hybridType;
        }

        public void setHybridType(int hybridType) {
            this.hybridType = hybridType;
        }

        public float getPrice() {
            return price;
        }

        /**
         * The price of the ad this unit loaded, when its source tells it (LevelPlay).
         */
        public void setPrice(float price) {
            this.price = price;
        }

        /**
         * The revenue the source reported for this unit's last impression.
         */
        public void setShowRevenue(float showRevenue) {
            this.showRevenue = showRevenue;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public boolean isBidding() {
            return bidding;
        }

        public boolean isDeviceAdSourceEcpm() {
            return deviceAdSourceEcpm;
        }

        public float getCacheTime() {
            return cacheTime;
        }

        public void setCacheTime(float cacheTime) {
            this.cacheTime = cacheTime;
        }

        public List<AdOwnData> getAdOwnDataList() {
            return adOwnDataList;
        }

        public List<AdOwnData> getFilterAdOwnDatatList() {
            return filterAdOwnDatatList;
        }

        public void setFilterAdOwnDatatList(List<AdOwnData> filterAdOwnDatatList) {
            this.filterAdOwnDatatList = filterAdOwnDatatList;
        }

        @NonNull
        @Override
        public String toString() {
            return "AdUnit{placementId='" + placementId + "', adVertiserID=" + adVertiserID + ", adProviderType="
                    + adProviderType + ", unitId='" + unitId + "', styleID=" + styleID + ", hybridType=" + hybridType
                    + ", price=" + price + ", priority=" + priority + ", bidding=" + bidding + "}";
        }

        /**
         * One house-ad material: what to show, when (startDate..endDate, epoch ms), to whom
         * (userType 1 members only, 2 non-members only), where it is recommended, and its limits.
         */
        public static class AdOwnData {
            public int adID;
            public String adName;
            public String title;
            public String dotTag;
            public String trackID;
            public int isShowMark;
            /**
             * Text of the ad mark, shown instead of the logo image when isShowMark is 1.
             */
            public String adLogoText;
            public int isRecommend;
            public int userType;
            public long startDate;
            public long endDate;
            public String albumID;
            public String albumKey;
            public String singleID;
            public String singleKey;
            public String packageId;
            public String packageKey;
            public int deviceClickCount;
            public int deviceViewCount;
            public int deviceDayViewCount;
            /**
             * Picture of the click button of an own-rendered ad; empty keeps the local button.
             */
            public String btnPic;
            /**
             * What a click does: DownLoadApp, OpenWeb, OpenExternalApp, Business, Applet or
             * NoOperate; its settings are the JSON in adConfig.
             */
            public String invokeTypeCode;
            public String adConfig;
            /** 1 picture, 2 video, 3 audio. */
            public int materialType;
            public int showType;
            public String activeTagIDs;
            public String icon;
            public String staticIcon;
            public String entryIcon;
            public String desc;
            public String btnText;
            public String closeBtnPic;
            public String audioLink;
            /** Seconds. */
            public int audioDuration;
            /** JSON of the fill settings (AdFillOwnBean). */
            public String selfConfigValue;
            /** JSON material lists (AdOwnMaterialConfigList) per orientation. */
            public String materialVerticalConfig;
            public String materialLandscapeConfig;
            /** Show / click report urls. */
            public String viewUrl;
            public String clickUrl;
            /** 1: a click asks for the parent check first. */
            public int isShowCheck;

            @NonNull
            @Override
            public String toString() {
                return "AdOwnData{adID=" + adID + ", adName='" + adName + "', userType=" + userType
                        + ", startDate=" + startDate + ", endDate=" + endDate + "}";
            }
        }
    }
}
