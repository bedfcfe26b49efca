package com.ralbetec.jalnoren.ad.self.internal.bean;

/**
 * adConfig of an OpenWeb house ad: the page to open and how.
 */
public class AdOwnOpenWeb {
    public String title;
    public String link;
    /** 1: the page is shown in landscape. */
    public int isLandscape;
    /** 1: the page shows its title bar. */
    public int isShowTitle;
    /** 1: the link opens in the system browser first. */
    public int isSystemBrowser;
}
