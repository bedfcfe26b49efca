/*
 * Describes the downloadable files of one package as returned by the network: a main file and an
 * optional language file. Each file carries a version, size, MD5 and a list of URL entries. Every
 * getter reads from packageFileInfo or langFileInfo and returns a neutral value (0, null or the
 * device language) when that part is absent, so callers need not null-check the nested objects.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import com.ralbetec.jalnoren.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class PackFileNetData {
    public FileInfo packageFileInfo;
    public FileInfo langFileInfo;
    public String packageIdent;
    public int isForcedUpdate;                //是否强更新

    /**
     * Key and pack name are both the package identifier, so lookups by either one use the same
     * string.
     */
    public String getKey() {
        return packageIdent;
    }

    public String getPackName() {
        return packageIdent;
    }

    //获取版本号
    public int getVersionCode() {
        if (packageFileInfo != null) {
            return packageFileInfo.verID;
        }
        // A missing main file reports version 0, so any received version compares as newer.
        return 0;
    }

    //获取包下载链接
    public List<String> getPackDownloadList() {
        if (packageFileInfo == null) {
            return null;
        }
        return packageFileInfo.getDownloadList();
    }

    //获取语言包下载链接
    public List<String> getLangDownloadList() {
        if (langFileInfo == null) {
            return null;
        }
        return langFileInfo.getDownloadList();
    }

    //获取语言
    public String getLanguage() {
        // Without a language file, the current language from LanguageUtil is reported instead of
        // null.
        if (langFileInfo != null) {
            return langFileInfo.lang;
        }
        return LanguageUtil.getLanguage();
    }

    //获取包大小
    public long getPackFileSize() {
        if (packageFileInfo == null) {
            return 0;
        }
        return packageFileInfo.fileSize;
    }

    //获取语言包大小
    public long getLangFileSize() {
        if (langFileInfo == null) {
            return 0;
        }
        return langFileInfo.fileSize;
    }

    //获取MD5
    public String getPackMd5() {
        if (packageFileInfo != null) {
            return packageFileInfo.fileMD5;
        }
        return null;
    }

    //获取语言包MD5
    public String getLangMd5() {
        if (langFileInfo != null) {
            return langFileInfo.fileMD5;
        }
        return null;
    }

    //获取数据类型
    public int getPackType() {
        // dimensionID is remapped, not passed through: 1 stays 1, 2 becomes 3 and 3 becomes 2. Any
        // other value, or missing file info, gives 1.
        if (packageFileInfo != null) {
            if (packageFileInfo.dimensionID == 1) {
                return 1;
            } else if (packageFileInfo.dimensionID == 2) {
                return 3;
            } else if (packageFileInfo.dimensionID == 3) {
                return 2;
            }
        }
        return 1;
    }

    //获取包源类型
    public int getPackSourceType() {
        if (packageFileInfo != null) {
            // packageType is passed through unchanged; only a missing main file gives the fallback
            // 0.
            return packageFileInfo.packageType;
        }
        return 0;
    }

    public static class FileInfo {
        public int verID;                //内容版本号
        public int dimensionID;
        public long fileSize;
        public String fileMD5;
        public String lang;
        public int packageType;        //包来源类型
        public List<FileUrlData> fileUrlData;

        public List<String> getDownloadList() {
            // Returns null rather than an empty list when there are no URL entries, so callers
            // must null-check the result. Otherwise it keeps the entry order and copies each
            // fileUrl, null ones included.
            if (fileUrlData == null || fileUrlData.size() == 0) {
                return null;
            }
            List<String> dataList = new ArrayList<String>();
            for (FileUrlData urlData : fileUrlData) {
                dataList.add(urlData.fileUrl);
            }
            return dataList;
        }
    }

    public static class FileUrlData {
        public int cloudID;
        public String fileUrl;
    }
}
