/*
 * Mutable holder describing one video source: where to load it, which video and topic it belongs
 * to, its language and length, where playback stands, and whether to start automatically and use
 * caching. Setters return nothing, so fields are filled one statement at a time.
 */
package com.ralbetec.android.game.adapter.video.bean;

public class VideoSourceInfoBean {

    private boolean autoPlay;
    /**
     * Strings stay null until set, and no getter here checks them or substitutes a default.
     */
    private String url;
    /**
     * Both long fields default to 0 and both boolean flags default to false until their setters
     * run.
     */
    private long currentVideoPlayPosition;
    private String videoId;
    private String topicId;
    private long videoDuration;
    private String lang;
    private boolean cacheEnabled;

    public long getCurrentVideoPlayPosition() {
        return currentVideoPlayPosition;
    }

    public String getLang() {

        return lang;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUrl() {
        return url;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setCurrentVideoPlayPosition(long currentVideoPlayPosition) {
        this.currentVideoPlayPosition = currentVideoPlayPosition;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
