package com.ralbetec.jalnoren.ad.self.internal.bean;

/**
 * adConfig of an OpenExternalApp house ad: the app's deep link (phone and pad), how it is
 * opened, and the page shown when the app is missing.
 */
public class AdOwnOpenExternalApp {
    public String appKey;
    public String padAppKey;
    public String deeplink;
    public String padDeeplink;
    /** 0: through the open provider named by openAppKey. */
    public int openType;
    public String openAppKey;
    public String openSecretKey;
    /** The open provider's name (AdOpenProviderType). */
    public String openApp;
    public String h5Link;
    public String h5LinkTitle;
}
