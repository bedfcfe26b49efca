/*
 * Database row for a cached audio album: its id, name, image, source, description, price, track
 * count, total cached bytes and last update time. The audio list is not read back from memory.
 * Setting it saves each audio through AudioCacheHelper, and getting it queries the stored audio
 * records for this albumId.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio.cache;

import com.ralbetec.android.db.crud.DBSupport;

import java.util.List;

public class AudioCacheAlbumBean extends DBSupport {

    private long id;
    private int albumId;
    private String albumName;
    /**
     * Sum of the cached audio lengths. AudioCacheAlbumHelper adds or subtracts each audio's length
     * and clamps the total at zero.
     */
    private long albumFileLength;
    private String albumImage;
    private String albumSource;
    /**
     * Count of cached audios. AudioCacheAlbumHelper raises it by one per add and lowers it by one
     * per removal, with a floor of zero.
     */
    private int albumNumber;
    private String albumDescribe;
    private double price;
    private long updateTime;   // last updateTime of the album

    /**
     * Holds the last list passed to the setter; the getter does not read it.
     */
    private List<AudioCacheBean> audioCacheBeanList;
    public String getAlbumDescribe() {
        return albumDescribe;
    }

    public long getAlbumFileLength() {
        return albumFileLength;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getAlbumNumber() {
        return albumNumber;
    }

    public String getAlbumSource() {
        return albumSource;
    }

    /**
     * getAlbumAudios also deletes records whose file is missing, whose play length is not
     * positive, or that are marked copied. Calling this getter can therefore change the album's
     * count and byte total.
     */
    public List<AudioCacheBean> getAudioCacheBeanList() {
        // read from the database instead of the cached list
        return AudioCacheHelper.getInstance().getAlbumAudios(albumId);
    }

    public long getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAlbumDescribe(String albumDescribe) {
        this.albumDescribe = albumDescribe;
    }

    public void setAlbumFileLength(long albumFileLength) {
        this.albumFileLength = albumFileLength;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumNumber(int albumNumber) {
        this.albumNumber = albumNumber;
    }

    public void setAlbumSource(String albumSource) {
        this.albumSource = albumSource;
    }

    public void setAudioCacheBeanList(List<AudioCacheBean> audioCacheBeanList) {
        // we first cache all the audios
        if (audioCacheBeanList != null && !audioCacheBeanList.isEmpty()) {
            // Each audio goes through cacheAudio, which saves it unless it matches the helper's
            // current audio by id and language. A null or empty list saves nothing but is still
            // stored in the field.
            for (AudioCacheBean audioCacheBean : audioCacheBeanList) {
                AudioCacheHelper.getInstance().cacheAudio(audioCacheBean);
            }
        }
        this.audioCacheBeanList = audioCacheBeanList;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
