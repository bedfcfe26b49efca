/*
 * Deprecated server field data for a coloring theme. It adds a dynamic cover URL and a list of
 * downloadable files to FieldDataBean, and reads the theme version out of the inherited
 * description text. The version is parsed on first demand and cached in a transient field, so Java
 * serialization and Gson both skip it.
 */
package com.ralbetec.jalnoren.color.data.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.utils.KidsGsonUtil;
import com.ralbetec.android.engine.bean.FieldDataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 涂色主题field对象
 */
@Keep
@Deprecated
public class ColorThemeFieldDataBean extends FieldDataBean {

    /**
     * 默认主题版本号
     */
    public static final int DEFAULT_VERSION = 1000;

    /**
     * One downloadable file of a theme; equals and hashCode both use all four fields, so two
     * entries match only when URL, cloud id, size and MD5 all agree.
     */
    @Keep
    public static class FileUrlData implements Serializable {
        public String fileUrl; // 文件路径
        public long cloudID; // 云中心资源id
        public String fileSize; // 文件大小
        public String fileMD5; // 文件的MD5值

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FileUrlData that = (FileUrlData) o;
            return cloudID == that.cloudID &&
                    Objects.equals(fileUrl, that.fileUrl) &&
                    Objects.equals(fileSize, that.fileSize) &&
                    Objects.equals(fileMD5, that.fileMD5);
        }

        @Override
        public int hashCode() {
            return Objects.hash(fileUrl, cloudID, fileSize, fileMD5);
        }

        @Override
        public String toString() {
            return "FileUrlData{" +
                    "fileUrl='" + fileUrl + '\'' +
                    ", cloudID=" + cloudID +
                    ", fileSize='" + fileSize + '\'' +
                    ", fileMD5='" + fileMD5 + '\'' +
                    '}';
        }
    }

    @Keep
    public static class DescriptionData {
        public int version;
    }

    /**
     * 资源的版本解析数据类
     */
    private transient DescriptionData descriptionData;

    /**
     * 主题涂色动态封面
     */
    private String coverDynamicUrl;

    private ArrayList<FileUrlData> fileUrlData;

    public String getCoverDynamicUrl() {
        return coverDynamicUrl;
    }

    public ArrayList<FileUrlData> getFileUrlData() {
        return fileUrlData;
    }

    // 从 description 中解析主题版本号
    public int getThemeVersion() {
        if (TextUtils.isEmpty(getDescription())) {
            return DEFAULT_VERSION;
        }
        // The description is parsed only once: later calls reuse the cached object even if the
        // description has changed since. If parsing gave null, the next call tries again.
        if (this.descriptionData == null) {
            this.descriptionData = KidsGsonUtil.fromJson2(getDescription(), DescriptionData.class);
        }
        if (this.descriptionData != null) {
            return descriptionData.version;
        }
        // For example, a description of {"version":1003} yields 1003. An empty description, or one
        // that parses to null, yields 1000.
        return DEFAULT_VERSION;
    }

    public void setCoverDynamicUrl(String coverDynamicUrl) {
        this.coverDynamicUrl = coverDynamicUrl;
    }
}
