package com.ralbetec.jalnoren.graft.core;

/**
 * What a grafted product tells the host about itself (IGraftInitCallback.getAppInfo).
 * appKey is the product id its Sharjah events are reported under; 0 until the product sets it.
 */
public class GraftAppInfo {

    public String packageName;
    public String versionName;
    public int versionCode;
    public int channelId;
    public int buildCode;
    public int appKey;

    public GraftAppInfo(String packageName, String versionName, int versionCode, int channelId, int buildCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.channelId = channelId;
        this.buildCode = buildCode;
    }
}
