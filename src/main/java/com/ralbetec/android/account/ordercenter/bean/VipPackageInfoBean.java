/*
 * Holds one VIP package as a mutable bean, covering identifiers, dates, prices, trial settings,
 * display text and flags, each reached through a plain getter and setter with no checks. Only two
 * members add logic. setVipRightsInfo copies the given rights into a list the bean owns.
 * getSubscribeLiveTimeType derives a purchase-duration code from live_Time_Type, live_Time_Num and
 * subscribeType. Those three fields should be set before that code is read, because unset int
 * fields are 0 and yield the default code 0.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves numbers at 0 and references
 * at null until setters run.
 */
public class VipPackageInfoBean {

    /**
     * Dates are held as long values; nothing here checks that a start precedes its end or that
     * trial dates fall inside the package dates.
     */
    private long endDate;
    /**
     * Flags such as isForever, isTrial, isDefault, isHide, isBase, isTop and isRecommend are plain
     * ints, and this class enforces no value range on them.
     */
    private int isForever;
    private long nativePackageID;
    private String rightIconUrl;
    private String name;
    private String currencyCode;
    /**
     * Prices are mixed: trialPrice, showPrice and voucherPrice are doubles, while price and
     * original_Price are Strings stored exactly as given, with no parsing or formatting against
     * currencyCode.
     */
    private double trialPrice;
    private long trialStartDate;
    private long packageID;
    private int trialType;
    private double showPrice;
    private int isTrial;
    private String markText;
    private String iconUrl;
    private int processID;
    private long startDate;
    private String packageTag;
    /**
     * Read together with live_Time_Num by getSubscribeLiveTimeType, where only the values 2 and 3
     * can lead to a non-zero code.
     */
    private int live_Time_Type;
    private long trialEndDate;
    private int isDefault;
    /**
     * Count of live_Time_Type units; getSubscribeLiveTimeType matches only 1 or 3, so a value such
     * as 2 or 6 yields code 0.
     */
    private int live_Time_Num;
    private String apple_ProductID;
    private double voucherPrice;
    private String price;
    private String original_Price;
    private String dotTag;
    private String subscribeMarket;
    /**
     * getSubscribeLiveTimeType treats 0 as auto-renewing and every other value, including
     * negatives, as not auto-renewing.
     */
    private int subscribeType;
    private long userVoucherID;
    private String targetUrl;
    private int trial_Time_Num;
    private int isHide;
    private int sortIndex;
    private String live_Time;
    private int isBase;
    private String activityText;
    private int trial_Time_Type;
    private int isTop;
    private String description;
    private int isRecommend;
    private String processObjectID;
    private int packageType;
    private String targetTitle;

    /**
     * Null until setVipRightsInfo first runs; after that the same ArrayList instance is kept and
     * refilled on each later call.
     */
    private List<ProductRightsBean> vipRightsInfo;

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getIsForever() {
        return isForever;
    }

    public void setIsForever(int isForever) {
        this.isForever = isForever;
    }

    public long getNativePackageID() {
        return nativePackageID;
    }

    public void setNativePackageID(long nativePackageID) {
        this.nativePackageID = nativePackageID;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public double getTrialPrice() {
        return trialPrice;
    }

    public void setTrialPrice(double trialPrice) {
        this.trialPrice = trialPrice;
    }

    public long getTrialStartDate() {
        return trialStartDate;
    }

    public void setTrialStartDate(long trialStartDate) {
        this.trialStartDate = trialStartDate;
    }

    public long getPackageID() {
        return packageID;
    }

    public void setPackageID(long packageID) {
        this.packageID = packageID;
    }

    public int getTrialType() {
        return trialType;
    }

    public void setTrialType(int trialType) {
        this.trialType = trialType;
    }

    public double getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(double showPrice) {
        this.showPrice = showPrice;
    }

    public int getIsTrial() {
        return isTrial;
    }

    public void setIsTrial(int isTrial) {
        this.isTrial = isTrial;
    }

    public String getMarkText() {
        return markText;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getProcessID() {
        return processID;
    }

    public void setProcessID(int processID) {
        this.processID = processID;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getPackageTag() {
        return packageTag;
    }

    public void setPackageTag(String packageTag) {
        this.packageTag = packageTag;
    }

    public int getLive_Time_Type() {
        return live_Time_Type;
    }

    public void setLive_Time_Type(int live_Time_Type) {
        this.live_Time_Type = live_Time_Type;
    }

    public long getTrialEndDate() {
        return trialEndDate;
    }

    public void setTrialEndDate(long trialEndDate) {
        this.trialEndDate = trialEndDate;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getLive_Time_Num() {
        return live_Time_Num;
    }

    public void setLive_Time_Num(int live_Time_Num) {
        this.live_Time_Num = live_Time_Num;
    }

    public String getApple_ProductID() {
        return apple_ProductID;
    }

    public void setApple_ProductID(String apple_ProductID) {
        this.apple_ProductID = apple_ProductID;
    }

    public double getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(double voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginal_Price() {
        return original_Price;
    }

    public void setOriginal_Price(String original_Price) {
        this.original_Price = original_Price;
    }

    public String getDotTag() {
        return dotTag;
    }

    public void setDotTag(String dotTag) {
        this.dotTag = dotTag;
    }

    public String getSubscribeMarket() {
        return subscribeMarket;
    }

    public void setSubscribeMarket(String subscribeMarket) {
        this.subscribeMarket = subscribeMarket;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public long getUserVoucherID() {
        return userVoucherID;
    }

    public void setUserVoucherID(long userVoucherID) {
        this.userVoucherID = userVoucherID;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getTrial_Time_Num() {
        return trial_Time_Num;
    }

    public void setTrial_Time_Num(int trial_Time_Num) {
        this.trial_Time_Num = trial_Time_Num;
    }

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public String getLive_Time() {
        return live_Time;
    }

    public void setLive_Time(String live_Time) {
        this.live_Time = live_Time;
    }

    public int getIsBase() {
        return isBase;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
    }

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    public int getTrial_Time_Type() {
        return trial_Time_Type;
    }

    public void setTrial_Time_Type(int trial_Time_Type) {
        this.trial_Time_Type = trial_Time_Type;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getProcessObjectID() {
        return processObjectID;
    }

    public void setProcessObjectID(String processObjectID) {
        this.processObjectID = processObjectID;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    /**
     * Returns the bean's own list, not a copy, so changes made through it show up in this bean; it
     * is null if the setter has never been called.
     */
    public List<ProductRightsBean> getVipRightsInfo() {
        return vipRightsInfo;
    }

    /**
     * Copies the elements instead of keeping the caller's list, so later edits to the argument do
     * not reach this bean.
     */
    public void setVipRightsInfo(List<ProductRightsBean> vipRightsInfo) {
        // The owned list is created lazily on the first call.
        if (this.vipRightsInfo == null) {
            this.vipRightsInfo = new ArrayList<>();
        }
        // Passing back the list obtained from getVipRightsInfo must do nothing, because clearing
        // first would empty the source as well and addAll would then copy nothing.
        if (this.vipRightsInfo == vipRightsInfo) {
            return;
        }
        // The argument must not be null: clear has already run, so the list ends up empty before
        // addAll throws NullPointerException.
        this.vipRightsInfo.clear();
        this.vipRightsInfo.addAll(vipRightsInfo);
    }

    /**
     * 获取购买时长
     * 1/2：月（自动续费/非自动续费），3/4：季度，5/6：年，0：默认
     *
     * @return {@link com.ralbetec.android.account.ordercenter.mode.PackageSubscribeLiveTimeMode}
     */
    public int getSubscribeLiveTimeType() {
        // subscribeType 0 counts as auto-renewing and picks the odd code of each pair; any other
        // value picks the even one.
        boolean autoRenewing = subscribeType == 0;
        // live_Time_Type: 3 = 年, 2 = 月
        if (live_Time_Type == 3 && live_Time_Num == 1) {
            // Example: live_Time_Type 3, live_Time_Num 1 and subscribeType 0 return 5; with
            // subscribeType 2 the result is 6.
            return autoRenewing ? 5 : 6;
        }
        // Three units of type 2 map to the quarter pair, so subscribeType 0 gives 3 and any other
        // value gives 4.
        if (live_Time_Type == 2 && live_Time_Num == 3) {
            return autoRenewing ? 3 : 4;
        }
        if (live_Time_Type == 2 && live_Time_Num == 1) {
            return autoRenewing ? 1 : 2;
        }

        // Reached by every other combination, such as live_Time_Type 3 with live_Time_Num 2, or by
        // a bean whose fields are still 0.
        return 0;
    }
}
