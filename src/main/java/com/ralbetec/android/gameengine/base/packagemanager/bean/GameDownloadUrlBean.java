/*
 * Carries the answer to a download request for one package. The package file and the language file
 * each come with a URL, size, ID and MD5. Package-level fields sit beside them, such as a retry
 * flag and a list of related packages. @Keep stops minification from removing these classes and
 * fields.
 */
package com.ralbetec.android.gameengine.base.packagemanager.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GameDownloadUrlBean {
    @Keep
    public static class PackageFileInfoBean {
        public String fileUrl;
        public int fileSize;
        public int fileID;
        public String fileMD5;
        public int dimensionID;
        public int verID;
    }

    @Keep
    public static class LangFileInfoBean {
        public String fileUrl;
        public int fileSize;
        public int langFileID;
        public String fileMD5;
        public String lang;
    }

    public LangFileInfoBean langFileInfo;
    public PackageFileInfoBean packageFileInfo;
    public String packageID;
    public String resourceTypeCode;
    public int canRetry;
    public int level;
    public int cloudID;
    public List<String> relatePackageConfig;
}
