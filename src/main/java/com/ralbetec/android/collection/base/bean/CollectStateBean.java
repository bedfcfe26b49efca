/*
 * Identifies one item's collection state by id, albumID, type and lang. It is built either with
 * the no-arg constructor and setters, or from the three ints, which leaves lang null.
 */
package com.ralbetec.android.collection.base.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.android.mvp.BaseModel;

public class CollectStateBean extends BaseModel {

    /**
     * Gson reads the JSON key "ID" or "id" into this field and writes it as "ID".
     */
    @SerializedName(alternate = "id", value = "ID")
    private int id;
    /**
     * Same dual-key rule: "AlbumID" or "albumID" is accepted on input, and "AlbumID" is written on
     * output.
     */
    @SerializedName(alternate = "albumID", value = "AlbumID")
    private int albumID;
    private int type;
    private String lang;

    public CollectStateBean() {
    }

    public int getAlbumID() {
        return albumID;
    }

    public int getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public int getType() {
        return type;
    }

    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets only the three ints, so lang stays null until setLang is called.
     */
    public CollectStateBean(int id, int albumID, int type) {
        this.id = id;
        this.albumID = albumID;
        this.type = type;
    }
}
