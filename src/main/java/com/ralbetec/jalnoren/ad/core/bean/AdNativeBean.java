/*
 * A source helper fills the bean after load: it sets id, provider, mode and format, then writes
 * the material through setContentBean. The content object is created with the bean and never
 * replaced, so helpers write into that one instance and readers reach it through getContent.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IRewardSkip;

import java.util.List;

/**
 * One loaded native ad: its source, display mode and content. The mode is 1 for an image, 4 for a
 * video and 7 for an audio material (SOMNativeHelper).
 */
public class AdNativeBean {
    public static final int MODE_IMAGE = 1;
    public static final int MODE_VIDEO = 4;
    public static final int MODE_AUDIO = 7;

    private String adId;
    private AdProviderType adProviderType;
    private int mode;
    private int adFormat;
    private boolean shakeIconForceProvided;
    private IRewardSkip rewardSkip;
    /**
     * No setter replaces this, so getContent never returns null.
     */
    private AdNativeContentBean content = new AdNativeContentBean();

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public AdProviderType getAdProviderType() {
        return adProviderType;
    }

    public void setAdProviderType(AdProviderType adProviderType) {
        this.adProviderType = adProviderType;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * True only for mode 7; a video (4) or image (1) ad gives false.
     */
    public boolean isAudioMedia() {
        return mode == MODE_AUDIO;
    }

    public int getAdFormat() {
        return adFormat;
    }

    public void setAdFormat(int adFormat) {
        this.adFormat = adFormat;
    }

    public boolean isShakeIconForceProvided() {
        return shakeIconForceProvided;
    }

    public void setShakeIconForceProvided(boolean shakeIconForceProvided) {
        this.shakeIconForceProvided = shakeIconForceProvided;
    }

    public IRewardSkip getRewardSkip() {
        return rewardSkip;
    }

    public void setRewardSkip(IRewardSkip rewardSkip) {
        this.rewardSkip = rewardSkip;
    }

    /**
     * Whether the ad installs an app when clicked.
     */
    public boolean isDownloadApp() {
        return content != null && content.isDownloadApp();
    }

    public AdNativeContentBean getContent() {
        return content;
    }

    /**
     * Writes into the existing content rather than making a new one, so values set on it earlier
     * stay unless overwritten here. hasVideo is taken from the mode at the time of the call, so
     * setMode must run first: mode 4 gives true, while a call before setMode sees mode 0 and
     * stores false even for a video ad.
     */
    public void setContentBean(String title, String description, String source, String webLink, String icon,
                               String staticIcon, String entryIcon, List<String> imgList, String btnText,
                               int width, int height, Object object) {
        content.setTitle(title);
        content.setDescription(description);
        content.setSource(source);
        content.setWebLink(webLink);
        content.setIcon(icon);
        content.setStaticIcon(staticIcon);
        content.setEntryIcon(entryIcon);
        content.setImgList(imgList);
        content.setBtnText(btnText);
        content.setWidth(width);
        content.setHeight(height);
        content.setObject(object);
        content.setHasVideo(mode == MODE_VIDEO);
    }
}
