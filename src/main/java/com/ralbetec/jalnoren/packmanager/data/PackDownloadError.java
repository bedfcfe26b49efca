package com.ralbetec.jalnoren.packmanager.data;

/**
 * Why a pack download stopped: a title for the report, the error code (0 when there is none),
 * the message and the URL that was being fetched.
 */
public class PackDownloadError {
    public final String title;
    public final int code;
    public final String msg;
    public String url;
    public String fileMD5;

    public PackDownloadError(String title, String msg) {
        this(title, 0, msg, null);
    }

    public PackDownloadError(String title, int code, String msg) {
        this(title, code, msg, null);
    }

    public PackDownloadError(String title, int code, String msg, String url) {
        this.title = title;
        this.code = code;
        this.msg = msg;
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * MD5 of the file that failed its check.
     */
    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getErrorMsg() {
        return msg;
    }
}
