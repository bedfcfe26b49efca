package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

/**
 * What an ad download is for: the app (uniqueId, name), the link, its content type (0 app,
 * 1 video, 2 audio) and whether the system notification shows it.
 */
public class SystemDownloadBean {
    public int type;
    public String uniqueId;
    public String name;
    public String url;
    public boolean isShowNotification;
}
