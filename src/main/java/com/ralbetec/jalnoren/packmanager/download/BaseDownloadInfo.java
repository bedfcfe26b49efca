/*
 * Plain mutable record of one download: its key, URL, root and file paths, size, progress, state,
 * type, error code and message, and force-update flag, with a toString that prints every field for
 * logging.
 */
package com.ralbetec.jalnoren.packmanager.download;

public class BaseDownloadInfo {
    public String key;
    public int progress;
    public long downloadSize;
    public int state;
    public String url;
    public String rootPath;
    public String downloadFilePath;
    public int downloadType;
    public int errorCode;
    public String errorMsg;
    public boolean forceUpdate;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null' inside the
        // quotes.
        return "BaseDownloadInfo{" +
                "key='" + key + '\'' +
                ", progress=" + progress +
                ", downloadSize=" + downloadSize +
                ", state=" + state +
                ", url='" + url + '\'' +
                ", rootPath='" + rootPath + '\'' +
                ", downloadFilePath='" + downloadFilePath + '\'' +
                ", downloadType=" + downloadType +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", forceUpdate=" + forceUpdate +
                '}';
    }
}
