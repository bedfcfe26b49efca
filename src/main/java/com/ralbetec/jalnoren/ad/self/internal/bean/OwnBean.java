package com.ralbetec.jalnoren.ad.self.internal.bean;

import java.util.List;

/**
 * The material a house ad shows, built at load from the ad and its chosen material config: the
 * texts and pictures of the native bean, the click settings and the video/audio timings.
 */
public class OwnBean {
    public int materialID;
    public String materialUrl;
    /** Milliseconds, with the player's padding. */
    public long materialDuration;
    public List<String> imgList;
    public String title;
    public String desc;
    public String icon;
    public String staticIcon;
    public String entryIcon;
    public String btnText;
    public String btnPic;
    public String closeBtnPic;
    public String invokeTypeCode;
    public String adConfig;
    /** A DownLoadApp ad that downloads directly on click. */
    public boolean isDownloadApp;
    public String audioLink;
    /** Milliseconds. */
    public int audioDuration;
    /** The audio link came from the material, not from the ad. */
    public boolean audioLinkIndependent;
    public int interval;
    public int width;
    public int height;
}
