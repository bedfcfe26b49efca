package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

/**
 * One row of the ad download table (AdDownloadBean, one column per public field): what was
 * downloaded, where it was saved, its state (8 done, 4 paused, 16 failed) and the tracking URLs of
 * the download and install steps.
 */
public class AdDownloadBean {
    public long _id;
    /**
     * Content type: 0 app, 1 video, 2 audio.
     */
    public int type;
    public String uniqueId;
    public String url;
    public String path;
    public String name;
    public int state;
    /**
     * The system DownloadManager's id of the download, when it runs there.
     */
    public long downloadId;
    public String startDownloadUrl;
    public String downloadedUrl;
    public String startInstallUrl;
    public String installedUrl;
}
