package com.ralbetec.jalnoren.download.core;

/**
 * What to download: the file type (a registered BaseFileTypeHelper's name), the address and the
 * file it is saved to.
 */
public class DownloadConfig {
    String fileType;
    String url;
    String savePath;
    boolean reDownload = true;

    public static DownloadConfig create(String fileType, String url, String savePath) {
        DownloadConfig config = new DownloadConfig();
        config.fileType = fileType;
        config.url = url;
        config.savePath = savePath;
        return config;
    }

    /**
     * false keeps a file already completed at the save path instead of fetching it again.
     */
    public DownloadConfig setReDownload(boolean reDownload) {
        this.reDownload = reDownload;
        return this;
    }

    public boolean isReDownload() {
        return reDownload;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }
}
