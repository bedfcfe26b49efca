/*
 * Entry for one coloring theme in the list. It holds the server data (id, title, covers, mark tag,
 * dates, version, price type, reward flag, files) plus the local preview and photo frame paths of
 * the latest saved drawing. updateRecord copies those local paths and the update time from a
 * ThemeRecordBean, and isUnlock combines isVip with UnlockHelper to decide whether the theme is
 * open. The first file entry supplies the download URL, size and MD5.
 */
package com.ralbetec.jalnoren.color.data.item;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.soundevaluation.utils.CollectionUtil;
import com.jalnoren.color.utils.IntegerUtil;
import com.ralbetec.jalnoren.color.api.bean.FileUrlData;
import com.ralbetec.jalnoren.color.constant.PriceType;
import com.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean;
import com.ralbetec.jalnoren.color.core.bean.ThemeRecordBean;
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 涂色主题项
 */
@Keep
public class ColorThemeItem extends MainItem implements Serializable, Cloneable {

    /**
     * 主题ID
     */
    private String themeId;

    /**
     * 涂色主题名
     */
    private String title;

    /**
     * 涂色列表主题封面图地址
     */
    private String picUrl;

    /**
     * 主题涂色动态封面
     */
    private String coverDynamicUrl;

    /**
     * 本地预览图地址
     */
    private String localPicPath;

    /**
     * 本地画框地址
     */
    private String photoFramePath;

    /**
     * 角标标签
     */
    private String markTag;

    /**
     * 首发时间
     */
    private long publicDate;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 版本号
     */
    private int version = 1000;

    /**
     * 是否新主题
     */
    public boolean isNewTheme() {
        // A null or empty tag never counts; otherwise any tag that contains the character 新
        // anywhere marks the theme as new.
        if (TextUtils.isEmpty(markTag)) return false;
        return markTag.contains("新");
    }

    /**
     * 付费类型
     */
    @PriceType.Type
    private int priceType = -1;

    /**
     * 文件参数
     */
    private ArrayList<FileUrlData> fileUrlData;

    /**
     * Passed to UnlockHelper by isUnlock, and compared in equals and hashCode.
     */
    private boolean isReward;

    public ColorThemeItem() {
        super(1);
    }

    @Override
    public boolean equals(Object o) {
        // There is no same-reference shortcut here. The instanceof check also rejects null, and
        // the MainItem part must be equal before any field of this class is compared.
        if (!(o instanceof ColorThemeItem)) return false;
        if (!super.equals(o)) return false;
        ColorThemeItem that = (ColorThemeItem) o;
        return publicDate == that.publicDate &&
                updateTime == that.updateTime &&
                version == that.version &&
                priceType == that.priceType &&
                isReward == that.isReward &&
                Objects.equals(themeId, that.themeId) &&
                Objects.equals(title, that.title) &&
                Objects.equals(picUrl, that.picUrl) &&
                Objects.equals(coverDynamicUrl, that.coverDynamicUrl) &&
                Objects.equals(localPicPath, that.localPicPath) &&
                Objects.equals(photoFramePath, that.photoFramePath) &&
                Objects.equals(markTag, that.markTag) &&
                Objects.equals(fileUrlData, that.fileUrlData);
    }

    public String getCoverDynamicUrl() {
        return coverDynamicUrl;
    }

    /**
     * Like getFileSize and getFileUrl, this reads only the first file entry and falls back to an
     * empty value (here an empty string) when the list is null or empty.
     */
    public String getFileMD5() {
        if (CollectionUtil.isNotEmpty(fileUrlData)) {
            return fileUrlData.get(0).fileMD5;
        }
        return "";
    }

    public long getFileSize() {
        if (CollectionUtil.isNotEmpty(fileUrlData)) {
            // The size arrives as text and is converted by IntegerUtil.parseIntSafe, then widened
            // to long.
            return IntegerUtil.parseIntSafe(fileUrlData.get(0).fileSize);
        }
        return 0L;
    }

    public String getFileUrl() {
        if (CollectionUtil.isNotEmpty(fileUrlData)) {
            return fileUrlData.get(0).fileUrl;
        }
        return "";
    }

    public ArrayList<FileUrlData> getFileUrlData() {
        return fileUrlData;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public String getMarkTag() {
        return markTag;
    }

    public String getPhotoFramePath() {
        return photoFramePath;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @PriceType.Type
    public int getPriceType() {
        return priceType;
    }

    public long getPublicDate() {
        return publicDate;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getTitle() {
        return title;
    }

    @NonNull
    @Override
    public String getUniqueId() {
        return themeId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // Hashes the MainItem part and every field that equals compares, so equal items get equal
        // hashes.
        return Objects.hash(super.hashCode(), themeId, title, picUrl, coverDynamicUrl,
                localPicPath, photoFramePath, markTag, publicDate, updateTime, version,
                fileUrlData, priceType, isReward);
    }

    public boolean isReward() {
        return isReward;
    }

    public boolean isUnlock() {
        if (isVip()) {
            // When isVip holds, the answer comes from UnlockHelper, using this theme's id and its
            // reward flag; for every other item the result is always true.
            return UnlockHelper.isComponentUnlocked("princess_artwork", themeId, "1", isReward);
        }
        return true;
    }

    /**
     * DataConvertHelper stores 0 for every theme the page centre gives price info (types 0 to 3)
     * and -1 for one without: a priced theme is the VIP one (its isAd reward flag comes with it).
     */
    public boolean isVip() {
        return PriceType.isFree(priceType);
    }

    public void setCoverDynamicUrl(String coverDynamicUrl) {
        this.coverDynamicUrl = coverDynamicUrl;
    }

    public void setFileUrlData(ArrayList<FileUrlData> fileUrlData) {
        this.fileUrlData = fileUrlData;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public void setPhotoFramePath(String photoFramePath) {
        this.photoFramePath = photoFramePath;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setPublicDate(long publicDate) {
        this.publicDate = publicDate;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void updateRecord(ThemeRecordBean themeRecord) {
        // Delegates with ignoreExistPreview set to false.
        updateRecord(themeRecord, false);
    }

    @Nullable
    @Override
    public ColorThemeItem clone() {
        // A CloneNotSupportedException is turned into a null result, which matches the @Nullable
        // return.
        try {
            return (ColorThemeItem) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void updateRecord(ThemeRecordBean themeRecord, boolean ignoreExistPreview) {
        // Uses the record's last preview: the local picture path comes from
        // getAvailablePreviewPath with the given flag, and updateTime becomes that preview's last
        // update time.
        if (themeRecord != null && themeRecord.getLastPreviewRecord() != null) {
            CanvasPreviewRecordBean previewRecord = themeRecord.getLastPreviewRecord();
            setLocalPicPath(previewRecord.getAvailablePreviewPath(ignoreExistPreview));
            setPhotoFramePath(previewRecord.getPhotoFramePath());
            setUpdateTime(themeRecord.getLastPreviewRecord().getLastUpdateTime());
        } else {
            // With no record or no preview, both paths are cleared but updateTime keeps its old
            // value.
            setLocalPicPath(null);
            setPhotoFramePath(null);
        }
    }
}
