/*
 * Mutable holder for a resolved play request: the URL to play, the numeric cloud id reported by
 * the server, and a raw Map of headers.
 */
package com.ralbetec.android.game.adapter.video.bean;

import java.util.Map;

public class VideoPlayInfoBean {
    private int cloudId;
    private String videoUrl;
    private Map headers;

    public int getCloudId() {
        return cloudId;
    }

    public Map getHeaders() {
        return headers;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setCloudId(int cloudId) {
        this.cloudId = cloudId;
    }

    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
