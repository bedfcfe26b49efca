package com.ralbetec.jalnoren.ad.self.internal.bean;

/**
 * adConfig of a DownLoadApp house ad: the app and where to get it, phone and pad.
 */
public class AdOwnDownloadApp {
    public String title;
    public String appName;
    public String appKey;
    public String padAppKey;
    public String link;
    public String padLink;
    /** 1: the click downloads the apk directly. */
    public int isDirectDownload;
    /** 1: the app is one of the maker's own products. */
    public int isSelfProduct;
}
