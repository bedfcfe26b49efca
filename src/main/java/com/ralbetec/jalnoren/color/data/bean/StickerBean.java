/*
 * One sticker image identified by its asset-relative path, which is the source of its id, the key
 * for equals and hashCode, and the base of its URL. The pay flag is extra state that equality
 * leaves out.
 */
package com.ralbetec.jalnoren.color.data.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;

import java.util.Objects;

/**
 * 贴纸数据对象
 */
@Keep
public class StickerBean implements ISticker {

    private String assetsPath;
    private boolean isPay = false;

    /**
     * Removes every occurrence of sticker/ and .png, so sticker/cat.png gives cat; a null path
     * becomes the text null through String.valueOf.
     */
    public static String getIdName(String assetsPath) {
        return String.valueOf(assetsPath).replace("sticker/", "").replace(".png", "");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StickerBean)) return false;
        StickerBean bean = (StickerBean) o;
        return Objects.equals(assetsPath, bean.assetsPath);
    }

    public String getAssetPath() {
        // In the graft process, paths under sticker/ resolve against the princess directory
        // instead of the APK assets; this check needs a non-null assetsPath.
        if (GraftColoringPao.isGraftProcess() && assetsPath.startsWith("sticker/")) {
            return GraftColoringPao.getPrincessPathSlashed() + "/" + assetsPath;
        }
        return "file:///android_asset/" + assetsPath;
    }

    public String getId() {
        return getIdName(assetsPath);
    }

    public String getTagAssetPathName() {
        return assetsPath;
    }

    @Override
    public int hashCode() {
        return Objects.hash(assetsPath);
    }

    public boolean isPay() {
        return isPay;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    @NonNull
    @Override
    public String toString() {
        return "StickerBean{" +
                "assetsPath='" + assetsPath + '\'' +
                '}';
    }
}
