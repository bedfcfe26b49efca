/*
 * Plain mutable settings bean that the app fills with setters and passes to
 * BBMarketSDKManager.init. The manager keeps this same object, not a copy, so setter calls made
 * after init still reach it.
 */
package com.ralbetec.jalnoren.bbmarket.bean;

import com.ralbetec.jalnoren.bbmarket.interfaces.IBBMBusinessInterface;

/**
 * Settings handed to BBMarketSDKManager.init.
 */
public class BBMarketConfig {

    private boolean isDebug;
    private boolean isShowLog;
    private String channel;
    private int runEnvironment;
    private int appId;
    private int businessId;
    private String domainInfo;
    /**
     * The manager gets the current activity from here. While this field is null, or its getCurAct
     * returns null, jumpMarket returns false. getMarketTag with checkInstalled then returns an
     * empty string, because the install check has no context.
     */
    private IBBMBusinessInterface businessInterface;

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    public void setShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getRunEnvironment() {
        return runEnvironment;
    }

    public void setRunEnvironment(int runEnvironment) {
        this.runEnvironment = runEnvironment;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getDomainInfo() {
        return domainInfo;
    }

    public void setDomainInfo(String domainInfo) {
        this.domainInfo = domainInfo;
    }

    public IBBMBusinessInterface getBusinessInterface() {
        return businessInterface;
    }

    public void setBusinessInterface(IBBMBusinessInterface businessInterface) {
        this.businessInterface = businessInterface;
    }
}
