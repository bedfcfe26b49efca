/*
 * Holds one snapshot of developer settings: an identity flag, debug and encrypt-mode switches,
 * five show flags for logs and debug ad data, three domain URLs and an app version string. Each
 * field has a plain getter and setter with no checks. Booleans start false and strings start null,
 * so any field a builder does not set keeps those values.
 */
package com.ralbetec.android.develop.bean;

import androidx.annotation.Keep;

@Keep
public class DeveloperBean {

    private boolean isDeveloper;

    /**
     * Separate from isDeveloper. EmptyDeveloperImpl sets only isDeveloper, so its beans report
     * isDebug as false even in debug mode.
     */
    private boolean isDebug;

    /**
     * Changed only through setCloseXXTEncryptMode; neither EmptyDeveloperImpl profile calls it, so
     * their beans report false.
     */
    private boolean isCloseXXTEncryptMode;

    private boolean isShowUmengLog;

    private boolean isShowAdLog;

    private boolean isShowApiLog;

    private boolean isShowDebugAdData;

    private boolean isShowAppLog;

    private String mediaDomainUrl;

    private String configDomainUrl;

    private String appDomainUrl;

    /**
     * EmptyDeveloperImpl never sets this, so its beans carry null here.
     */
    private String bcpAppVersion;

    public String getAppDomainUrl() {
        return appDomainUrl;
    }

    public String getBcpAppVersion() {
        return bcpAppVersion;
    }

    public String getConfigDomainUrl() {
        return configDomainUrl;
    }

    public String getMediaDomainUrl() {
        return mediaDomainUrl;
    }

    public boolean isCloseXXTEncryptMode() {
        return isCloseXXTEncryptMode;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isDeveloper() {
        return isDeveloper;
    }

    public boolean isShowAdLog() {
        return isShowAdLog;
    }

    public boolean isShowApiLog() {
        return isShowApiLog;
    }

    public boolean isShowAppLog() {
        return isShowAppLog;
    }

    public boolean isShowDebugAdData() {
        return isShowDebugAdData;
    }

    public boolean isShowUmengLog() {
        return isShowUmengLog;
    }

    public void setAppDomainUrl(String appDomainUrl) {
        this.appDomainUrl = appDomainUrl;
    }

    public void setBcpAppVersion(String bcpAppVersion) {
        this.bcpAppVersion = bcpAppVersion;
    }

    public void setCloseXXTEncryptMode(boolean closeXXTEncryptMode) {
        isCloseXXTEncryptMode = closeXXTEncryptMode;
    }

    public void setConfigDomainUrl(String configDomainUrl) {
        this.configDomainUrl = configDomainUrl;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setDeveloper(boolean developer) {
        isDeveloper = developer;
    }

    public void setMediaDomainUrl(String mediaDomainUrl) {
        this.mediaDomainUrl = mediaDomainUrl;
    }

    public void setShowAdLog(boolean showAdLog) {
        isShowAdLog = showAdLog;
    }

    public void setShowApiLog(boolean showApiLog) {
        isShowApiLog = showApiLog;
    }

    public void setShowAppLog(boolean showAppLog) {
        isShowAppLog = showAppLog;
    }

    public void setShowDebugAdData(boolean showDebugAdData) {
        isShowDebugAdData = showDebugAdData;
    }

    public void setShowUmengLog(boolean showUmengLog) {
        isShowUmengLog = showUmengLog;
    }
}
