/*
 * Plain holder for what one download needs: the base pack's name, hash, URL, size, version and
 * type, plus one language file's hash, URL and size. The factories fill it through setters, and
 * isAvailable checks that both a pack URL and a language file are present.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import android.text.TextUtils;

public class PackDownloadFileInfo {

    String packName;
    String packMD5;
    int versionCode;
    int packType;
    String packUrl;

    long packFileSize;

    String language;
    String langMD5;
    String langUrl;
    long langFileSize;

    int sourceType;
    /**
     * Defaults to false; LocalDownloadFileFactory sets it to false explicitly.
     */
    boolean canRetry;
    int level;

    public long getLangFileSize() {
        return langFileSize;
    }

    public String getLangMD5() {
        return langMD5;
    }

    public String getLangUrl() {
        return langUrl;
    }

    public String getLanguage() {
        return language;
    }

    public int getLevel() {
        return level;
    }

    public long getPackFileSize() {
        return packFileSize;
    }

    public String getPackMD5() {
        return packMD5;
    }

    public String getPackName() {
        return packName;
    }

    public int getPackType() {
        return packType;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * packMD5 is not checked here, only the URLs and the language hash. For example, info built
     * from a cache item with no entry for the current language has null langMD5 and langUrl, so
     * this returns false even though a pack URL is set.
     */
    public boolean isAvailable() {
        if (TextUtils.isEmpty(packUrl)) {
            return false;
        }
        if (TextUtils.isEmpty(langMD5) || TextUtils.isEmpty(langUrl)) {
            return false;
        }
        return true;
    }

    public boolean isCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    public void setLangFileSize(long langFileSize) {
        this.langFileSize = langFileSize;
    }

    public void setLangMD5(String langMD5) {
        this.langMD5 = langMD5;
    }

    public void setLangUrl(String langUrl) {
        this.langUrl = langUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPackFileSize(long packFileSize) {
        this.packFileSize = packFileSize;
    }

    public void setPackMD5(String packMD5) {
        this.packMD5 = packMD5;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
