package com.ralbetec.jalnoren.android.download.bean;

import android.text.TextUtils;

public class GameBean {
    private int sortOrder;
    private String downloadUrl;
    private String savePath;
    private String coverUrl;
    private String gameName;
    private String version;
    private String description;
    private String title;
    private int versionCode;

    protected String localPath;

    /**
     * A null or empty version falls back to "0.0.1". For example, ("abc", null) gives
     * "doffline_abc_0.0.1" and ("abc", "1.2") gives "doffline_abc_1.2".
     */
    public static String buildOfflineKey(String appUuid, String version) {
        return "doffline_" + appUuid + "_" + (TextUtils.isEmpty(version) ? "0.0.1" : version);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getLocalPath() {
        return localPath;
    }
}
