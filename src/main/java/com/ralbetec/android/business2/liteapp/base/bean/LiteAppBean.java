/*
 * Carries everything needed to open one lite app: the app's identity, display data, loading-page
 * data, feature flags, launch params and price. Callers fill it through setters and pass it to
 * openLiteApp. LiteAppHistory extends it to persist these values. Apart from packageIdent and
 * showLoading, every field starts at its Java default.
 */
package com.ralbetec.android.business2.liteapp.base.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 轻应用bean
 */
public class LiteAppBean {
    /**
     * An int tag; LiteAppHistory persists it in the type column, and queryByTypes filters rows by
     * it.
     */
    private int type;//轻应用打开类型
    private String originAppId;//原业务方的Id
    private String originAppName;//原业务方的名称
    private String extras;//扩展字段
    /**
     * Starts as the empty string instead of null, so a bean whose ident is never set still writes
     * "" to the packageIdent column.
     */
    private String packageIdent = "";
    private String lang; //语言

    private String liteAppKey;//AppKey
    private String businessAppId;//轻应用的业务方应用Id
    private String businessAppName;//轻应用的业务方应用名称
    private String description;//轻应用的业务方应用描述
    private String packageScene;
    private String liteAppOrientation;//应用屏幕方向
    private String liteAppIcon;//轻应用图标
    private String loadingBgUrl;
    private String loadingSlogan;   //加载页Slogan
    private boolean vip;//是否vip应用
    /**
     * Read through isOnline; this class has no setter for it, so it keeps its initial value of
     * false.
     */
    private boolean online;//是否在线
    private boolean freeLimit;//是否可以免费畅玩
    private boolean enlightenment;//是否启蒙应用
    private boolean loginRequired;//是否需要登录
    private boolean debugMode;//是否开起debug

    /**
     * A raw Map whose reference is kept as given by setParams, so later changes by the caller are
     * seen here.
     */
    private Map params;//应用参数
    /**
     * Defaults to true, so the loading view is shown unless something changes this flag.
     */
    private boolean showLoading = true;//是否显示loading

    //价格信息
    private PriceInfo priceInfo;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * LiteAppHistory does not persist this field. Its database code writes and reads the extras
     * column through extras2, so a value set here is not saved with the history.
     */
    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getLoadingBgUrl() {
        return loadingBgUrl;
    }

    public void setLoadingBgUrl(String loadingBgUrl) {
        this.loadingBgUrl = loadingBgUrl;
    }

    public String getLoadingSlogan() {
        return loadingSlogan;
    }

    public void setLoadingSlogan(String loadingSlogan) {
        this.loadingSlogan = loadingSlogan;
    }

    public boolean isEnlightenment() {
        return enlightenment;
    }

    public void setEnlightenment(boolean enlightenment) {
        this.enlightenment = enlightenment;
    }

    public boolean isFreeLimit() {
        return freeLimit;
    }

    public void setFreeLimit(boolean freeLimit) {
        this.freeLimit = freeLimit;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    /**
     * May be null when no price was set; callers should check for that before reading it.
     */
    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    /**
     * A plain holder with public fields and no validation, so values such as beginTime and endTime
     * are stored exactly as given.
     */
    public static class PriceInfo {
        public int priceType;
        public double price;
        public double discount;
        public long priceID;
        public long beginTime;
        public long endTime;
    }

    public String getBusinessAppId() {
        return businessAppId;
    }

    public void setBusinessAppId(String businessAppId) {
        this.businessAppId = businessAppId;
    }

    public String getPackageIdent() {
        return packageIdent;
    }

    public void setPackageIdent(String packageIdent) {
        this.packageIdent = packageIdent;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public String getLiteAppKey() {
        return liteAppKey;
    }

    public void setLiteAppKey(String liteAppKey) {
        this.liteAppKey = liteAppKey;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getBusinessAppName() {
        return businessAppName;
    }

    public void setBusinessAppName(String businessAppName) {
        this.businessAppName = businessAppName;
    }

    public String getLiteAppIcon() {
        return liteAppIcon;
    }

    public void setLiteAppIcon(String liteAppIcon) {
        this.liteAppIcon = liteAppIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOriginAppId() {
        return originAppId;
    }

    public void setOriginAppId(String originAppId) {
        this.originAppId = originAppId;
    }

    public String getOriginAppName() {
        return originAppName;
    }

    public void setOriginAppName(String originAppName) {
        this.originAppName = originAppName;
    }

    public String getLiteAppOrientation() {
        return liteAppOrientation;
    }

    public void setLiteAppOrientation(String liteAppOrientation) {
        this.liteAppOrientation = liteAppOrientation;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }


    public String getPackageScene() {
        return packageScene;
    }

    public void setPackageScene(String packageScene) {
        this.packageScene = packageScene;
    }

    /**
     * With SOURCE retention this annotation is dropped at compile time and cannot be seen at
     * runtime. Orientation below works the same way.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }
}
