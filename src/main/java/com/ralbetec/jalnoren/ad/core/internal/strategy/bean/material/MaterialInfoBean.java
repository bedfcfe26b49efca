/*
 * Holds what MaterialHelper reads off a shown ad's native content; its fields are fixed at
 * construction and read back only through toString, and any of them may be null.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bean.material;

/**
 * What one shown ad displayed: its id, title, description, icon and first image.
 */
public class MaterialInfoBean {
    private final String adId;
    private final String title;
    private final String description;
    private final String icon;
    private final String image;

    public MaterialInfoBean(String adId, String title, String description, String icon, String image) {
        this.adId = adId;
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.image = image;
    }

    @Override
    public String toString() {
        // Null fields print as "null"; for example, an ad with no image ends in ",image:null".
        return "adId:" + adId + ",title:" + title + ",description:" + description + ",icon:" + icon + ",image:" + image;
    }
}
