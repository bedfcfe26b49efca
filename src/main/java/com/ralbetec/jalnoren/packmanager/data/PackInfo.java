/*
 * Describes one pack as listed for display and download: identity, texts, images, download URL,
 * size, payment and tag values, and a typed detail payload. Most values are plain fields, but a
 * few are read elsewhere: the current stage comes from PackExtraInfoManager under the pack key,
 * the pack type always and the md5 as a fallback come from PackFileManager, and an empty language
 * falls back to LanguageUtil. PackDataManager reads these objects from its registered managers and
 * merges them into local records through updatePackInfo.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.template.IBasePackInfo;
import com.ralbetec.jalnoren.utils.LanguageUtil;

/**
 * T is the caller-chosen type of the detail payload returned by getDetailInfo.
 */
public class PackInfo<T> implements IBasePackInfo {
    String id;
    String name;
    String desc;
    String scene;
    String language;
    String icon;
    String image;
    String key;
    String downloadUrl;
    String md5;
    long fileSize;
    /**
     * Defaults to 1 until setPayType is called.
     */
    int payType = 1;
    int tagType;
    T detailInfo;
    int totalStage;
    /**
     * Starts true; hasContent() returns this flag.
     */
    boolean hasContent = true;
    boolean isGuide = false;
    boolean isVip = false;

    /**
     * Reads the plain-key stage from PackExtraInfoManager, the same entry getStage reads; the
     * value is not held in this object.
     */
    public int getCurStage() {
        return PackExtraInfoManager.getInstance().getCurStage(getKey());
    }

    public String getDesc() {
        return desc;
    }

    public T getDetailInfo() {
        return detailInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    /**
     * An empty or null field resolves to LanguageUtil.getLanguage() on each call instead of being
     * stored.
     */
    public String getLanguage() {
        if (TextUtils.isEmpty(language)) {
            return LanguageUtil.getLanguage();
        }
        return language;
    }

    @Override
    public long getLocalSize() {
        return 0;
    }

    /**
     * A non-empty md5 field wins; otherwise PackFileManager's value for the key is used when
     * non-empty, and failing that the empty or null field is returned.
     */
    public String getMd5() {
        if (TextUtils.isEmpty(md5)) {
            String str = PackFileManager.getInstance().getPackMd5(getKey());
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return md5;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns this object itself.
     */
    public PackInfo getPackInfo() {
        return this;
    }

    /**
     * The type comes only from PackFileManager by key; no field holds it.
     */
    public int getPackType() {
        return PackFileManager.getInstance().getPackType(getKey());
    }
    /**
     * @deprecated 改用PackFileManager实现
     */
    @Deprecated
    public void setPackType(int packType) {
    }

    /**
     * 1 unless changed through setPayType.
     */
    public int getPayType() {
        return payType;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Same stored value as getCurStage, read through the generic getInt with a default of 0.
     */
    public int getStage() {
        return PackExtraInfoManager.getInstance().getInt(getKey(), PackExtraInfoManager.Param.Stage, 0);
    }

    public int getTagType() {
        return tagType;
    }

    public int getTotalStage() {
        return totalStage;
    }

    public boolean hasContent() {
        return hasContent;
    }

    public boolean isGamePack() {
        // Always true for this class.
        return true;
    }

    public boolean isGuide() {
        return isGuide;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean onClick(Context context) {
        // Always returns false here.
        return false;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailInfo(T detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setGuide(boolean guide) {
        isGuide = guide;
    }

    public void setHasContent(boolean hasContent) {
        this.hasContent = hasContent;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Persists the stage under the pack key in PackExtraInfoManager; with an empty key the write
     * is skipped.
     */
    public void setStage(int stage) {
        PackExtraInfoManager.getInstance().putInt(getKey(), PackExtraInfoManager.Param.Stage, stage);
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setTotalStage(int totalStage) {
        this.totalStage = totalStage;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
