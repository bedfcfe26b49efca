package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.AdProviderType;

import java.util.List;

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
    private List<AdUnit> adUnitList;
    private boolean existGroMoreAd;
    private boolean existDeviceAdSourceEcpmAd;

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

    public List<AdUnit> getAdUnitList() {
        return adUnitList;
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
    public static class AdUnit {
        private String placementId;
        private int adVertiserID;
        private AdProviderType adProviderType;
        private String unitId;
        private int styleID;
        private int hybridType;
        private float price;
        private int priority;
        private boolean bidding;
        private boolean deviceAdSourceEcpm;
        private float cacheTime;
        private List<AdOwnData> adOwnDataList;
        private List<AdOwnData> filterAdOwnDatatList;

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

            @NonNull
            @Override
            public String toString() {
                return "AdOwnData{adID=" + adID + ", adName='" + adName + "', userType=" + userType
                        + ", startDate=" + startDate + ", endDate=" + endDate + "}";
            }
        }
    }
}
