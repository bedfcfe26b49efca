/*
 * Carries a playback failure message with an error code, video id, album id, definition, policy id
 * and a free-form extra string, so a failure can be reported through callbacks with its context.
 * As a RuntimeException it needs no throws clause, and every field can be changed through setters
 * after construction.
 */
package com.ralbetec.android.video.exception;

public class VideoException extends RuntimeException {

    private int videoId;//视频id

    private String albumId;//专辑id

    private int errorCode;//错误码

    private int definition;  // 分辨率

    /**
     * Free-form extra detail, filled only by the six-argument constructor or setExtra and
     * otherwise null.
     */
    private String extra;

    /**
     * No constructor sets policyId, so it stays null until setPolicyId is called.
     */
    private String policyId;   //策略id

    public VideoException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Fields not passed here keep Java defaults: 0 for the ints and null for the strings.
     */
    public VideoException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public VideoException(String detailMessage, int errorCode, int videoId) {
        super(detailMessage);
        this.errorCode = errorCode;
        this.videoId = videoId;
    }

    public VideoException(String detailMessage, int errorCode, int videoId, int definitionId) {
        super(detailMessage);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.definition = definitionId;
    }

    public VideoException(String detailMessage, int errorCode, int videoId,String albumId, int definitionId,String extra) {
        super(detailMessage);
        this.errorCode = errorCode;
        this.videoId = videoId;
        this.albumId = albumId;
        this.definition = definitionId;
        this.extra = extra;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getDefinition() {
        return definition;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExtra() {
        return extra;
    }

    public String getPolicyId() {
        return policyId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }
}
