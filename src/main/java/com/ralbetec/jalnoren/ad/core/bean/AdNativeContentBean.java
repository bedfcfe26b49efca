/*
 * A mutable holder of one ad's material, partly filled through AdNativeBean.setContentBean. Each
 * setter except setImgList stores its value as given, with no checks. Three getters compute
 * instead of returning a field: the video aspect ratio from the two video sizes, the
 * rest-recommend check from restModeType, and the mute state from a callback, so the mute state
 * can change after the bean is built.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The material of a native ad: texts, pictures, video/audio links and what a click does
 * (invokeTypeCode). object holds the source's own ad object, for house ads the placement's
 * AdOwnData.
 */
public class AdNativeContentBean {
    private String title;
    private String description;
    private String source;
    private String webLink;
    private String icon;
    private String staticIcon;
    private String entryIcon;
    /**
     * Starts empty, and setImgList turns null into an empty list, so getImgList never returns
     * null.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Has no setter: callers add to the list returned by getReadyImgList, which is this same
     * instance.
     */
    private List<String> readyImgList = new ArrayList<>();
    private String btnText;
    private String btnPic;
    private String closeBtnPic;
    /**
     * Picture size as set through AdNativeBean.setContentBean, kept apart from the video size
     * below.
     */
    private int width;
    private int height;
    private Object object;
    private boolean hasVideo;
    /**
     * Both video sizes start at 0 and feed getVideoAspectRatio; if either is left at 0 the ratio
     * is 0.
     */
    private int videoWidth;
    private int videoHeigth;
    private int videoTime;
    private int audioTime;
    private int materialId;
    private String materialUrl;
    private String audioLink;
    private int audioDuration;
    private boolean audioLinkIndependent;
    private String invokeTypeCode;
    private boolean downloadApp;
    private int interval;
    private boolean irregularImage;
    private int ownPicType;
    private int inAppH5ShowTime;
    private Object ownBean;
    private boolean closeBannerInRest;
    private int restModeType;
    private AdNativeAppInfo appInfo;
    /**
     * Called on each isMuted call, so the answer follows the player's current state rather than a
     * value stored at build time.
     */
    private Callable<Boolean> mutedCallback;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * A house ad's in-app page, built (and maybe preloaded) at load, shown in place of its
     * pictures.
     */
    private transient WebView webView;

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStaticIcon() {
        return staticIcon;
    }

    public void setStaticIcon(String staticIcon) {
        this.staticIcon = staticIcon;
    }

    public String getEntryIcon() {
        return entryIcon;
    }

    public void setEntryIcon(String entryIcon) {
        this.entryIcon = entryIcon;
    }

    public List<String> getImgList() {
        return imgList;
    }

    /**
     * A null list is swapped for a new empty one; a non-null list is kept itself, not copied, so
     * later changes by the caller show here.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList == null ? new ArrayList<>() : imgList;
    }

    /**
     * The pictures already loaded into the image cache.
     */
    public List<String> getReadyImgList() {
        // Returns the live list, so adding to it marks a picture as ready for every reader of this
        // bean.
        return readyImgList;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnPic() {
        return btnPic;
    }

    public void setBtnPic(String btnPic) {
        this.btnPic = btnPic;
    }

    public String getCloseBtnPic() {
        return closeBtnPic;
    }

    public void setCloseBtnPic(String closeBtnPic) {
        this.closeBtnPic = closeBtnPic;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    /**
     * Set together with setVideoHeigth; until both are positive the aspect ratio stays 0.
     */
    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeigth() {
        return videoHeigth;
    }

    public void setVideoHeigth(int videoHeigth) {
        this.videoHeigth = videoHeigth;
    }

    /**
     * Width over height of the video, or 0 while its size is unknown.
     */
    public float getVideoAspectRatio() {
        // Both sides must be positive, which also keeps a zero height out of the division: 1280 by
        // 720 gives about 1.78, 720 by 1280 about 0.56, and 1280 by 0 gives 0.
        return videoWidth > 0 && videoHeigth > 0 ? (float) videoWidth / videoHeigth : 0f;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getAudioLink() {
        return audioLink;
    }

    public void setAudioLink(String audioLink) {
        this.audioLink = audioLink;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(int audioDuration) {
        this.audioDuration = audioDuration;
    }

    public boolean isAudioLinkIndependent() {
        return audioLinkIndependent;
    }

    public void setAudioLinkIndependent(boolean audioLinkIndependent) {
        this.audioLinkIndependent = audioLinkIndependent;
    }

    public String getInvokeTypeCode() {
        return invokeTypeCode;
    }

    public void setInvokeTypeCode(String invokeTypeCode) {
        this.invokeTypeCode = invokeTypeCode;
    }

    /**
     * Set on its own by the helper; AdNativeBean.isDownloadApp reads it through the bean's
     * content.
     */
    public boolean isDownloadApp() {
        return downloadApp;
    }

    public void setDownloadApp(boolean downloadApp) {
        this.downloadApp = downloadApp;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isIrregularImage() {
        return irregularImage;
    }

    public void setIrregularImage(boolean irregularImage) {
        this.irregularImage = irregularImage;
    }

    public int getOwnPicType() {
        return ownPicType;
    }

    public void setOwnPicType(int ownPicType) {
        this.ownPicType = ownPicType;
    }

    /**
     * The provider's own material bean behind this content (the house ad's OwnBean).
     */
    public Object getOwnBean() {
        return ownBean;
    }

    public void setOwnBean(Object ownBean) {
        this.ownBean = ownBean;
    }

    public int getInAppH5ShowTime() {
        return inAppH5ShowTime;
    }

    public void setInAppH5ShowTime(int inAppH5ShowTime) {
        this.inAppH5ShowTime = inAppH5ShowTime;
    }

    public boolean isCloseBannerInRest() {
        return closeBannerInRest;
    }

    public void setCloseBannerInRest(boolean closeBannerInRest) {
        this.closeBannerInRest = closeBannerInRest;
    }

    public int getRestModeType() {
        return restModeType;
    }

    /**
     * Any value is stored; only whether it is above 0 matters to isRestRecommendModeType.
     */
    public void setRestModeType(int restModeType) {
        this.restModeType = restModeType;
    }

    /**
     * Whether the ad shows as the rest-time recommendation (any rest mode type set).
     */
    public boolean isRestRecommendModeType() {
        // Any positive type counts; 0, the default, and negative values do not.
        return restModeType > 0;
    }

    public AdNativeAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AdNativeAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * The mute state comes from whoever plays the material (set by the helper that built the bean);
     * without one the ad plays muted.
     */
    public boolean isMuted() {
        if (mutedCallback == null) {
            return true;
        }
        try {
            // Boolean.TRUE.equals keeps a null answer from being unboxed: a callback returning
            // true counts as muted, while false or null counts as not muted.
            return Boolean.TRUE.equals(mutedCallback.call());
        } catch (Exception e) {
            // A callback that throws falls back to muted, the same as having none.
            return true;
        }
    }

    /**
     * Replaces any earlier callback; passing null makes isMuted always answer true.
     */
    public void setMutedCallback(Callable<Boolean> mutedCallback) {
        this.mutedCallback = mutedCallback;
    }
}
