/*
 * Holds the text fields of one native ad item: title, description, logo address, image address, a
 * unique id and three further fields. Getters return an empty string in place of null, so callers
 * can use any field without null checks. The constructor and setters store whatever they receive,
 * null included.
 */
package com.ralbetec.android.ad.ui.library.bean;

/**
 * @desc:存储原生广告数据
 */
public class MaterialInfoBean {
    private static final String EXPOSURE = "ae4cff57-a82c-4b19-905a-510a192d306c";

    private static final String CLICK = "403d2606-2fb0-4064-bdad-42d27ffa5a86";

    //    Tit: 标题
    //    Des: 描述
    //    Logo: LOGO地址
    //    Img: 图片地址
    //    Uid: 唯一标识
    private String tit;
    private String des;
    private String logo;
    private String img;
    private String adt;
    private String aid;
    private String uid;
    private String pos;

    /**
     * All eight parameters are strings taken by position in the order of the fields above, so
     * swapped arguments still compile.
     */
    public MaterialInfoBean(String tit, String des, String logo, String img, String adt, String aid, String uid, String pos) {
        this.tit = tit;
        this.des = des;
        this.logo = logo;
        this.img = img;
        this.adt = adt;
        this.aid = aid;
        this.uid = uid;
        this.pos = pos;
    }

    /**
     * This getter and every getter below map null to an empty string; a value that was set, even a
     * blank one, is returned unchanged.
     */
    public String getTit() {
        return tit == null ? "" : tit;
    }

    public String getDes() {
        return des == null ? "" : des;
    }

    public String getLogo() {
        return logo == null ? "" : logo;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getAdt() {
        return adt == null ? "" : adt;
    }

    public String getAid() {
        return aid == null ? "" : aid;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getPos() {
        return pos == null ? "" : pos;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setAdt(String adt) {
        this.adt = adt;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void sendExposure() {
    }

    public void sendClick() {
    }
}
