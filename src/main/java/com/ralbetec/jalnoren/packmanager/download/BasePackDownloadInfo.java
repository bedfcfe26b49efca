/*
 * Holds the download state of one sub-package: its identity, version, URL, sizes, percent, status,
 * error and two file configs, one for the first download and one for the update. Readers fall back
 * between these. Downloaded size comes from a single counter in mode 1 and otherwise from the sum
 * of both configs. Path, file and update language read only the update config. Status 3 is set by
 * the nested config's markDone and status 10 by markPreparing, and getDisplayPercent treats 3 as
 * the finished state.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 子包下载的基本信息
 */
public class BasePackDownloadInfo {
    String packName;//包名，唯一标识
    int packType;//包类型
    String packVersion;//包版本号
    PackDownloadConfig downloadConfig;//子包的配置
    PackDownloadConfig updateConfig;//子包更新的配置
    String url;//子包下载地址
    PackDownloadError error;//错误
    long downloadSize;//下载的总大小
    long downloadedSize;//总的已下载大小
    int percent;//子包的下载进度，单位 %
    int status = 0;//子包的下载状态
    long startTime;
    int errorCode;
    String language;
    String id;
    String rootPath;
    String downloadFilePath;
    int mode;
    ArrayMap extras;
    boolean forceUpdate;
    long totalSize;//子包和语言包的总大小
    int downloadType;//下载方式，1 为 Bundle 下载
    String name;
    String desc;
    String icon;
    long updateTime;


    /**
     * Remembers the first non-zero size passed to setDownloadSize; later calls do not change it.
     */
    long firstDownloadSize;
    /**
     * Counts every call to setDownloadSize, including calls that pass an unchanged value.
     */
    int updateCount;

    public String getRootPath() {
        return rootPath;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setDownloadConfig(PackDownloadConfig downloadConfig) {
        this.downloadConfig = downloadConfig;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
        updateCount++;
        // A zero size leaves firstDownloadSize unset, so calls with 0, then 500, then 800 record
        // 500.
        if (firstDownloadSize == 0) {
            firstDownloadSize = downloadSize;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 获取子包的下载进度，取值 0～100，单位 %
     *
     * @return 子包的下载进度
     */
    public int getPercent() {
        return percent;
    }

    /**
     * 获取已经下载的大小
     */
    public long getDownloadedSize() {
        // Mode 1 reads the single counter set by setDownloadedSize. Other modes add the two
        // configs' counters, e.g. 300 from downloadConfig plus 200 from updateConfig gives 500,
        // and a missing config counts as 0.
        if (mode == 1) {
            return downloadedSize;
        }
        long size = downloadConfig != null ? downloadConfig.downloadedSize : 0;
        return updateConfig != null ? size + updateConfig.downloadedSize : size;
    }

    /**
     * 模式
     */
    public int getMode() {
        return mode;
    }

    /**
     * 获取子包的下载错误
     *
     * @return 子包的下载错误
     */
    public PackDownloadError getError() {
        return error;
    }

    /**
     * 获取错误信息
     */
    public String getErrorMessage() {
        if (error != null) {
            return error.getErrorMsg();
        }
        // A fixed placeholder text is returned when no error object is set.
        return "未定义";
    }

    /**
     * 获取自定参数
     */
    public Map getExtras() {
        // Null until addExtras receives a non-empty map; the internal map itself is returned, so
        // changes made by a caller affect this info.
        return extras;
    }


    /**
     * 子包的语言
     *
     * @return 子包的语言
     */
    public String getUpdateLanguage() {
        // Prefers the update config's language even when that value is null; only when there is no
        // update config does it fall back to getLanguage.
        return updateConfig != null ? updateConfig.language : getLanguage();
    }

    /**
     * 子包的包名，是唯一的标识
     *
     * @return 子包的包名
     */
    public String getPackName() {
        return packName;
    }


    /**
     * 子包的语言
     *
     * @return 子包的语言
     */
    public String getLanguage() {
        // A null or empty stored language falls back to whatever LanguageUtil reports at call
        // time.
        if (TextUtils.isEmpty(language)) {
            return LanguageUtil.getLanguage();
        }
        return language;
    }

    /**
     * 子包下载到本地的目录
     *
     * @return 子包下载到本地的目录
     */
    public String getDownloadPath() {
        // Both path getters read only the update config and return null without it, even when
        // downloadConfig is set.
        return updateConfig == null ? null : updateConfig.downloadPath;
    }

    /**
     * 子包更新的配置
     *
     * @return 子包更新的配置，可能返回 Null
     */
    public PackDownloadConfig getUpdateConfig() {
        return updateConfig;
    }

    /**
     * 子包的具体文件路径
     *
     * @return 子包的具体文件路径
     */
    public String getFilePath() {
        return updateConfig == null ? null : updateConfig.filePath;
    }


    /**
     * 获取子包的版本号
     *
     * @return 子包的版本号
     */
    public String getPackVersion() {
        return packVersion;
    }

    /**
     * 子包的 id
     *
     * @return 子包的 id
     */
    public String getId() {
        return id;
    }

    public int getPackType() {
        return packType;
    }

    /**
     * 获取展示的进度，进度会限制在0～99，当最终完成才返回100。
     *
     * @return 展示的进度
     */
    public int getDisplayPercent() {
        // Capped at 99 until status is 3, so 100 reported before completion shows as 99; values
        // below 99 pass through unchanged.
        if (percent >= 99 && status != 3) {
            return 99;
        }
        return percent;
    }

    /**
     * 获取当前子包的下载配置，可能返回 Null
     *
     * @return 当前子包的下载配置
     */
    public PackDownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    /**
     * 获取子包的外网下载地址
     *
     * @return 子包的外网下载地址
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取子包的下载大小(单位：字节 Byte)
     *
     * @return 子包的下载大小(单位：字节 Byte)
     */
    public long getDownloadSize() {
        return downloadSize;
    }

    /**
     * 获取子包的下载状态
     *
     * @return 子包的下载状态
     */
    public @State
    int getStatus() {
        return status;
    }

    public long getStartTime() {
        return startTime;
    }


    public void addExtras(Map extras) {
        // Null or empty input is ignored without creating the map, so extras stays null until real
        // entries arrive; putAll lets later keys overwrite earlier ones.
        if (extras == null || extras.size() == 0) {
            return;
        }
        if (this.extras == null) {
            this.extras = new ArrayMap();
        }
        this.extras.putAll(extras);
    }

    public void setDownloadedSize(long size) {
        this.downloadedSize = size;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setError(PackDownloadError error) {
        this.error = error;
    }

    public void setUpdateConfig(PackDownloadConfig config) {
        this.updateConfig = config;
    }

    /**
     * Source-only marker used on getStatus; it lists no constants and adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * File-level config for one part of the pack, the download or the update, tracking its size,
     * progress, paths, extraction flag and its own status.
     */
    public static class PackDownloadConfig {
        //下载地址
        public String url;
        public String md5;
        //长度
        public long totalSize;
        //已下载大小
        public long downloadedSize;
        //文件名称
        public String fileName;
        //文件路径
        public String filePath;
        //下载路径
        public String downloadPath;
        //是否解压
        public boolean extracted = false;
        public String language;
        public String tempPath;
        public String tempFilePath;
        //状态
        public int status = 0;

        public PackDownloadConfig() {
        }

        public int getPercent() {
            // A zero total yields 0 rather than dividing by zero. Otherwise the result is an
            // integer percent, e.g. 512 of 2048 bytes gives 25. Multiplying before dividing keeps
            // small fractions from truncating to 0.
            if (totalSize == 0) {
                return 0;
            }
            return (int) ((downloadedSize * 100) / totalSize);
        }

        public void markDone() {
            this.status = 3;
        }

        public void markPreparing() {
            this.status = 10;
        }

        /**
         * Clears progress, status, download and temp paths and the extracted flag, but keeps url,
         * md5, totalSize, fileName, filePath and language, so the same target can be fetched
         * again.
         */
        public void reset() {
            this.downloadedSize = 0;
            this.status = 0;
            this.downloadPath = null;
            this.tempPath = null;
            this.tempFilePath = null;
            this.extracted = false;
        }
    }
}
