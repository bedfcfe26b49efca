/*
 * The album and single fields are fixed at construction, while the game package id and key are set
 * afterwards, so a bean for a game carries nulls until both setters run. mediaType has no getter
 * and is only reached through toString.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.NonNull;

/**
 * The content being watched when an ad is asked for (album and single video, or game package),
 * matched against a house ad's recommendation targets.
 */
public class AdMediaBean {
    private final int mediaType;
    private final String albumId;
    private final String albumName;
    private final String singleId;
    private final String singleName;
    private String packageId;
    private String packageKey;

    /**
     * Stores the arguments as given, with no null or empty checks.
     */
    public AdMediaBean(int mediaType, String albumId, String albumName, String singleId, String singleName) {
        this.mediaType = mediaType;
        this.albumId = albumId;
        this.albumName = albumName;
        this.singleId = singleId;
        this.singleName = singleName;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getSingleId() {
        return singleId;
    }

    public String getSingleName() {
        return singleName;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getPackageKey() {
        return packageKey;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageKey(String packageKey) {
        this.packageKey = packageKey;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints every field, with nulls as the text null, so the whole bean can go into one log
        // line.
        return "AdMediaBean{mediaType=" + mediaType + ", albumId='" + albumId + "', albumName='" + albumName
                + "', singleId='" + singleId + "', singleName='" + singleName + "', packageId='" + packageId
                + "', packageKey='" + packageKey + "'}";
    }
}
