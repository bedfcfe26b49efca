package com.ralbetec.android.game.adapter.video.bean;

/**
 * The body of the play-URL request: the media id, bit-rate type, quality level and language.
 */
public class VideoUrlBody {
    private int mediaInfoId;
    private int bitType;
    private int level;
    private String lang;

    public VideoUrlBody(int mediaInfoId, int bitType, int level, String lang) {
        this.mediaInfoId = mediaInfoId;
        this.bitType = bitType;
        this.level = level;
        this.lang = lang;
    }
}
