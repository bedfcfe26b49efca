/*
 * Holds the cached download metadata for one pack: a PackFileInfo for the base pack and a map of
 * language-file PackFileInfo entries keyed by language. Lookups fall back to the current
 * LanguageUtil language when none is given and return null or 0 when data is missing.
 * getNeedDownloadSize compares this metadata with the installed state from PackDataManager to work
 * out how much is still to fetch, and the update methods merge newer server data into the existing
 * entries.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackFileItem {
    public String packName;
    public PackFileInfo packMD5Info;
    /**
     * Stays null until setLangMD5 first creates it, so lookups treat a null or empty map as no
     * entry.
     */
    Map<String, PackFileInfo> langMD5Map;
    public int packType;
    public int sourceType;

    public List<String> getLangDownloadUrlList() {
        return getLangDownloadUrlList(LanguageUtil.getLanguage());
    }

    public List<String> getLangDownloadUrlList(String lang) {
        PackFileInfo langMd5Info = getLangMd5Info(lang);
        if (langMd5Info == null) {
            return null;
        }
        return langMd5Info.getDownloadUrlList();
    }

    public PackFileItem(String packName, String packMD5, List<String> packDownloadList, long packFileSize,int versionCode) {
        this.packName = packName;
        // The base pack info is tagged with the language current at construction time.
        this.packMD5Info = new PackFileInfo(packMD5, LanguageUtil.getLanguage(), packDownloadList, packFileSize,versionCode);
    }

    public String getLangDownloadUrl() {
        List<String> langDownloadUrlList = getLangDownloadUrlList();
        if (langDownloadUrlList == null || langDownloadUrlList.size() == 0) {
            return null;
        }
        return langDownloadUrlList.get(0);
    }

    public long getLangFileSize(String lang) {
        PackFileInfo langMd5Info = getLangMd5Info(lang);

        if (langMd5Info == null) {
            return 0;
        }
        return langMd5Info.getFileSize();
    }

    public String getLangMd5(String lang) {
        PackFileInfo langMd5Info = getLangMd5Info(lang);
        if (langMd5Info == null) {
            return null;
        }
        return langMd5Info.getMd5();
    }

    public PackFileInfo getLangMd5Info(String lang) {
        if(langMD5Map==null||langMD5Map.size()==0){
            return null;
        }
        // A null or empty lang falls back to the current language; a missing key returns null.
        if (TextUtils.isEmpty(lang)) {
            lang = LanguageUtil.getLanguage();
        }
        return langMD5Map.get(lang);
    }

    public long getNeedDownloadSize(String lang) {
        //判断是否需要下载母包
        PackDataManager packDataManager = PackDataManager.getInstance();
        LocalPackInfo localPackInfo = packDataManager.getLocalPackInfo(packName);
        boolean needDownloadPack = true;
        // The base pack is needed when nothing is installed, the installed hash is missing or
        // differs from this item's, or the installed download type is 1.
        if (localPackInfo == null
                || localPackInfo.getMd5() == null
                || localPackInfo.getDownloadType() == 1
                || !TextUtils.equals(localPackInfo.getMd5(), getPackMd5())
                ) {
            needDownloadPack = true;
        } else {
            needDownloadPack = false;
        }
        //判断是否需要下载语言包
        boolean needDownloadLang = true;
        // The language file is needed whenever the base pack is, or when the installed pack lacks
        // this language's hash.
        if (needDownloadPack || localPackInfo == null || !localPackInfo.containLangMd5(getLangMd5(lang))) {
            needDownloadLang = true;
        } else {
            needDownloadLang = false;
        }

        // With a pack of 5000 and a language file of 300, a changed pack hash gives 5300, while a
        // matching pack that only lacks the language gives 300.
        long needDownloadSize = 0;
        if (needDownloadPack) {
            needDownloadSize += getPackFileSize();
        }
        if (needDownloadLang) {
            needDownloadSize += getLangFileSize(lang);
        }
        return needDownloadSize;
    }

    public String getPackDownloadUrl() {
        List<String> packDownloadList = getPackDownloadUrlList();
        if (packDownloadList == null || packDownloadList.size() == 0) {
            return null;
        }
        return packDownloadList.get(0);
    }

    public List<String> getPackDownloadUrlList() {

        PackFileInfo packMD5Info = getPackMD5Info();
        if (packMD5Info == null) {
            return null;
        }
        return packMD5Info.getDownloadUrlList();
    }

    public long getPackFileSize() {
        if (packMD5Info == null) {
            return 0;
        }
        return packMD5Info.getFileSize();
    }


    public PackFileInfo getPackMD5Info() {
        return packMD5Info;
    }

    public String getPackMd5() {
        if (packMD5Info == null) {
            return null;
        }
        return packMD5Info.getMd5();
    }

    public int getPackType() {
        // A stored packType of 0 is reported as 1.
        return packType==0?1:packType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getVersionCode() {
        if (packMD5Info != null) {
            return packMD5Info.getVersionCode();
        }
        return 0;
    }

    public void setLangMD5(String oldLanguage, String language, String md5, List<String> downloadList, long fileSize) {
        // Nothing is stored unless both oldLanguage and md5 are non-empty.
        if (TextUtils.isEmpty(oldLanguage) || TextUtils.isEmpty(md5)) return;
        if (langMD5Map == null) {
            langMD5Map = new HashMap<>();
        }
        PackFileInfo fileInfo = langMD5Map.get(oldLanguage);
        // When the entry under oldLanguage has the same hash and URLs were given, only its URLs
        // and size are merged; otherwise a new entry is put under the current LanguageUtil
        // language, with its language set to language, or to oldLanguage when language is empty.
        if (downloadList != null && fileInfo != null && TextUtils.equals(fileInfo.getMd5(), md5)) {
            fileInfo.setDownloadList(downloadList, fileSize);
        } else {
            langMD5Map.put(LanguageUtil.getLanguage(), new PackFileInfo(md5, TextUtils.isEmpty(language) ? oldLanguage : language, downloadList, fileSize));
        }
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void updatePackInfo(String md5, List<String> packDownloadList, long packFileSize, int versionCode) {
        // Does nothing while no base pack info exists; the constructor creates one.
        if (packMD5Info == null) return;
        // Same hash: merge URLs and update the version in place; different hash: replace the whole
        // entry, dropping the old URLs.
        if (TextUtils.equals(md5, packMD5Info.getMd5())) {
            packMD5Info.setDownloadList(packDownloadList, packFileSize);
            packMD5Info.setVersionCode(versionCode);
        } else {
            packMD5Info = new PackFileInfo(md5, LanguageUtil.getLanguage(), packDownloadList, packFileSize, versionCode);
        }
    }
}
