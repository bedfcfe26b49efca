package com.ralbetec.jalnoren.android.download.bean;

import android.text.TextUtils;

public class GameBean {
    private int sortOrder;
    private String downloadUrl;
    private String savePath;
    private String coverUrl;
    private String gameName;
    protected String version;
    /**
     * 游戏简介 (SimpleGameBean reads and writes it too: one JSON field "description")
     */
    protected String description;
    private String title;
    private int versionCode;

    protected String localPath;

    /**
     * The game as the mini-program engine (SimpleGameBean) keeps it: its id, icon and package
     * addresses, the server's version id and how and where the package was downloaded.
     */
    private String gameId;
    private String logoUrl;
    private String url;
    private String offlineResUrl;
    private long fileLength;
    private boolean isDownload;
    private int downloadMode;
    private int verID;
    private long date;
    private String fileName;
    private String courseID;
    private String gameExtractPath;

    public GameBean() {
    }

    /**
     * breviaryUrl is the game's icon, fullUrl its package; isPreGame marks a game whose package
     * is already on the device.
     */
    public GameBean(String gameId, String breviaryUrl, String fullUrl, String title, String description,
                    String versionName, long gameFullSize, boolean isPreGame, int source, int verID, String version) {
        this.gameId = gameId;
        this.logoUrl = breviaryUrl;
        this.url = fullUrl;
        this.title = title;
        this.gameName = title;
        this.description = description;
        this.fileLength = gameFullSize;
        this.isDownload = isPreGame;
        this.downloadMode = source;
        this.verID = verID;
        this.version = version;
    }

    /**
     * A null or empty version falls back to "0.0.1". For example, ("abc", null) gives
     * "doffline_abc_0.0.1" and ("abc", "1.2") gives "doffline_abc_1.2".
     */
    public static String buildOfflineKey(String appUuid, String version) {
        return "doffline_" + appUuid + "_" + (TextUtils.isEmpty(version) ? "0.0.1" : version);
    }

    /**
     * The download id of a game's offline package: buildOfflineKey's form.
     */
    public static String assembleOfflinGameId(String gameId, String version) {
        return buildOfflineKey(gameId, version);
    }

    /**
     * The start every offline download id of the game has, whatever its version.
     */
    public static String assembleOfflinGameId(String gameId) {
        return "doffline_" + gameId + "_";
    }

    /**
     * The game id inside an offline download id ("doffline_abc_1.2" gives "abc"); any other id is
     * returned as it is.
     */
    public static String obtainGameIdByDownloadId(String downloadId) {
        if (downloadId == null || !downloadId.startsWith("doffline_")) {
            return downloadId;
        }
        String rest = downloadId.substring("doffline_".length());
        int versionStart = rest.lastIndexOf('_');
        return versionStart < 0 ? rest : rest.substring(0, versionStart);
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

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }


    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getUrl() {
        return url;
    }


    public String getOfflineResUrl() {
        return offlineResUrl;
    }

    public void setOfflineResUrl(String offlineResUrl) {
        this.offlineResUrl = offlineResUrl;
    }

    public long getFileLength() {
        return fileLength;
    }


    public boolean isDownload() {
        return isDownload;
    }


    public int getDownloadMode() {
        return downloadMode;
    }

    public void setDownloadMode(int downloadMode) {
        this.downloadMode = downloadMode;
    }

    public int getVerID() {
        return verID;
    }

    public void setVerID(int verID) {
        this.verID = verID;
    }

    public long getDate() {
        return date;
    }


    public String getFileName() {
        return fileName;
    }


    public String getCourseID() {
        return courseID;
    }


    public String getGameExtractPath() {
        return gameExtractPath;
    }

}
