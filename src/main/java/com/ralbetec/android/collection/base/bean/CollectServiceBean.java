/*
 * Holds the item key (Type, RefID, AlbumID), a Lang string, a numeric Status and a Msg text. It is
 * a plain data holder on BaseModel, and its accessors copy values with no checks.
 */
package com.ralbetec.android.collection.base.bean;

import com.ralbetec.android.mvp.BaseModel;

/**
 * 服务器存储收藏，同步返回结果
 */
public class CollectServiceBean extends BaseModel {

    /**
     * Fields are capitalised as they stand, and setter parameters reuse those names, so this. is
     * what separates the field from the parameter.
     */
    private int AlbumID;
    private String Lang;
    private String Msg;
    private int RefID;
    private int Status;
    private int Type;

    public int getAlbumID() {
        return AlbumID;
    }

    public String getLang() {
        return Lang;
    }

    public String getMsg() {
        return Msg;
    }

    public int getRefID() {
        return RefID;
    }

    public int getStatus() {
        return Status;
    }

    public int getType() {
        return Type;
    }

    public void setAlbumID(int AlbumID) {
        this.AlbumID = AlbumID;
    }

    public void setLang(String Lang) {
        this.Lang = Lang;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public void setRefID(int RefID) {
        this.RefID = RefID;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setType(int Type) {
        this.Type = Type;
    }
}
