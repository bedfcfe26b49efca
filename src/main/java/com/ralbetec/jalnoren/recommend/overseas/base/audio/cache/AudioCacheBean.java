/*
 * Database row for one cached audio track, matched by audioId together with language. It holds the
 * track's album links, names, URLs, play length, cached file path and size, timestamps and copy
 * flag. Most setters return this so calls can be chained; setBitRate, setLanguage and
 * setAudioCacheAlbumBean return nothing. The two cache helpers read the path, size, play length,
 * dates, albumId and copy flag to decide which records stay valid.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio.cache;

import android.text.TextUtils;

import com.ralbetec.android.db.crud.DBSupport;

public class AudioCacheBean extends DBSupport {
    /**
     * Together with language, identifies a record; AudioCacheHelper looks up and replaces records
     * by this pair.
     */
    private int audioId;
    private long audioAlbumId;
    private String audioAlbumName;
    /**
     * The album this track is counted in. A value of 0 means none, so deleting the record skips
     * the album update.
     */
    private int albumId;
    /**
     * getAlbumAudios sorts ascending by this, then by date descending.
     */
    private int no;//order number in the album
    private String audioName;
    private String audioSecondName;
    private String audioImage;
    private String audioContentUrl;
    private String audioPlayUrl;
    /**
     * getAlbumAudios parses this with Long.valueOf outside any catch, so album tracks need a
     * decimal integer here. A parsed value of 0 or less drops the record.
     */
    private String audioPlayLen;
    private int audioHeadDuration;
    private int audioUrlSourceType;
    /**
     * A value of 0 or less makes getCachedAudio delete the record. AudioCacheAlbumHelper adds this
     * to the album total and subtracts it on removal.
     */
    private long audioFileLength;//cached file length;
    /**
     * getCachedAudio and getAlbumAudios check that a file exists here, and both delete paths
     * remove it.
     */
    private String audioCachePath;//cache save full path
    /**
     * addAudioToAlbum sets both timestamps to the current time in milliseconds.
     */
    private long date;//record date
    private long orderDate;//for order use
    /**
     * Defaults to the empty string, so isSameAudio, which calls equals on the stored language, has
     * a value until a setter replaces it.
     */
    private String language = "";
    private String playCount;
    private String bitRate = "0";
    /**
     * getAlbumAudios queries only rows with this flag off and drops any loaded row that has it on.
     */
    private boolean isCopied;

    private double refPrice;

    private AudioCacheAlbumBean audioCacheAlbumBean;

    public int getAlbumId() {
        return albumId;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public AudioCacheAlbumBean getAudioCacheAlbumBean() {
        return audioCacheAlbumBean;
    }

    public String getAudioCachePath() {
        return audioCachePath;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public long getAudioFileLength() {
        return audioFileLength;
    }

    public int getAudioHeadDuration() {
        return audioHeadDuration;
    }

    public int getAudioId() {
        return audioId;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    public String getAudioPlayUrl() {
        return audioPlayUrl;
    }

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public String getBitRate() {
        return bitRate;
    }

    public long getDate() {
        return date;
    }

    public String getLanguage() {
        return language;
    }

    public int getNo() {
        return no;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public String getPlayCount() {
        return playCount;
    }

    public double getRefPrice() {
        return refPrice;
    }

    public boolean isCopied() {
        return isCopied;
    }

    public AudioCacheBean setAlbumId(int albumId) {
        this.albumId = albumId;
        return this;
    }

    public AudioCacheBean setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
        return this;
    }

    public AudioCacheBean setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
        return this;
    }

    public void setAudioCacheAlbumBean(AudioCacheAlbumBean audioCacheAlbumBean) {
        this.audioCacheAlbumBean = audioCacheAlbumBean;
    }

    public AudioCacheBean setAudioCachePath(String audioCachePath) {
        this.audioCachePath = audioCachePath;
        return this;
    }

    public AudioCacheBean setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
        return this;
    }

    public AudioCacheBean setAudioFileLength(long audioFileLength) {
        this.audioFileLength = audioFileLength;
        return this;
    }

    public AudioCacheBean setAudioHeadDuration(int audioHeadDuration) {
        this.audioHeadDuration = audioHeadDuration;
        return this;
    }

    public AudioCacheBean setAudioId(int audioId) {
        this.audioId = audioId;
        return this;
    }

    public AudioCacheBean setAudioImage(String audioImage) {
        this.audioImage = audioImage;
        return this;
    }

    public AudioCacheBean setAudioName(String audioName) {
        this.audioName = audioName;
        return this;
    }

    public AudioCacheBean setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
        return this;
    }

    public AudioCacheBean setAudioPlayUrl(String audioPlayUrl) {
        this.audioPlayUrl = audioPlayUrl;
        return this;
    }

    public AudioCacheBean setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
        return this;
    }

    public AudioCacheBean setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
        return this;
    }

    /**
     * Null and empty input both become "0", so the field stays non-empty after any call.
     */
    public void setBitRate(String bitRate) {
        if (TextUtils.isEmpty(bitRate)) {
            this.bitRate = "0";
        } else {
            this.bitRate = bitRate;

        }
    }

    public AudioCacheBean setCopied(boolean copied) {
        isCopied = copied;
        return this;
    }

    public AudioCacheBean setDate(long date) {
        this.date = date;
        return this;
    }

    /**
     * Returns nothing, so it cannot be chained like the setters above.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public AudioCacheBean setNo(int no) {
        this.no = no;
        return this;
    }

    public AudioCacheBean setOrderDate(long orderDate) {
        this.orderDate = orderDate;
        return this;
    }

    public AudioCacheBean setPlayCount(String playCount) {
        this.playCount = playCount;
        return this;
    }

    public AudioCacheBean setRefPrice(double refPrice) {
        this.refPrice = refPrice;
        return this;
    }
}
