/*
 * Built once through the constructor and only read afterwards, as no setter exists. Any of the
 * four values may be null if the source gave none, so a reader should check before showing a link.
 */
package com.ralbetec.jalnoren.ad.core.bean;

/**
 * The compliance details of an app a download ad installs, shown before the download.
 */
public class AdNativeAppInfo {
    private String version;
    private String privacyUrl;
    private String permissionUrl;
    private String functionDescUrl;

    public AdNativeAppInfo(String version, String privacyUrl, String permissionUrl, String functionDescUrl) {
        this.version = version;
        this.privacyUrl = privacyUrl;
        this.permissionUrl = permissionUrl;
        this.functionDescUrl = functionDescUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getFunctionDescUrl() {
        return functionDescUrl;
    }
}
