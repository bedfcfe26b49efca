package com.ralbetec.jalnoren.packmanager.net.data;

import com.ralbetec.jalnoren.packmanager.fileinfo.PackDownloadFileInfo;

/**
 * Where one pack (and its language file) can be downloaded, as the server answers it.
 */
public class PackDownloadFileNetInfo {
    public String packageID;
    public String resourceTypeCode;
    public int canRetry;            //是否可以再次获取新的地址
    public int level;
    public PackageFileInfo packageFileInfo;
    public LangFileInfo langFileInfo;

    /**
     * The download source of pack packName: its address, MD5, size, version and type (from the
     * dimension, as PackFileNetData.getPackType maps it), and the language file's when given.
     */
    public PackDownloadFileInfo toDownloadSourceInfo(String packName) {
        PackDownloadFileInfo info = new PackDownloadFileInfo();
        info.setPackName(packName);
        info.setCanRetry(canRetry == 1);
        info.setLevel(level);
        if (packageFileInfo != null) {
            info.setPackUrl(packageFileInfo.fileUrl);
            info.setPackMD5(packageFileInfo.fileMD5);
            info.setPackFileSize(packageFileInfo.fileSize);
            info.setVersionCode(packageFileInfo.verID);
            info.setSourceType(packageFileInfo.packageType);
            PackFileNetData.FileInfo fileInfo = new PackFileNetData.FileInfo();
            fileInfo.dimensionID = packageFileInfo.dimensionID;
            PackFileNetData fileData = new PackFileNetData();
            fileData.packageFileInfo = fileInfo;
            info.setPackType(fileData.getPackType());
        }
        if (langFileInfo != null) {
            info.setLangUrl(langFileInfo.fileUrl);
            info.setLangMD5(langFileInfo.fileMD5);
            info.setLangFileSize(langFileInfo.fileSize);
            info.setLanguage(langFileInfo.lang);
        }
        return info;
    }

    public static class PackageFileInfo {
        public String fileUrl;
        public long fileSize;
        public int fileID;
        public String fileMD5;
        public int dimensionID;
        public int verID;                //内容版本号
        public int packageType;        //包来源类型
    }

    public static class LangFileInfo {
        public String fileUrl;
        public long fileSize;
        public int langFileID;
        public String fileMD5;
        public String lang;
    }
}
