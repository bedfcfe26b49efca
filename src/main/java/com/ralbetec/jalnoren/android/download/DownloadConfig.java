/*
 * Holds the process-wide download settings as a lazily created singleton: the database name and
 * version, storage paths, per-category thread limits, encryption flags and language flags. The
 * constructor seeds every persisted field from the "video" SharedPreferences-style store, falling
 * back to the field defaults. The setters return the shared instance for chaining. Only
 * setAudioEncrypt and setVideoEncrypt write back to the store, so the other setters change memory
 * only, and the stored or default values return on the next process start.
 */
package com.ralbetec.jalnoren.android.download;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadConfigSwitcher;
import com.ralbetec.jalnoren.android.download.ifs.IOnManagerListener;

import org.xutils.DbManager;

/**
 * 配置
 */

public class DownloadConfig {

    /**
     * Created once by getInstance; the constructor is private, so the setters' return value is
     * always this object.
     */
    private static DownloadConfig instance;
    private IDownloadConfigSwitcher configSwitcher;
    private DbManager.DbUpgradeListener upgradeListener;
    private IOnManagerListener managerListener;
    private String dbName;
    /**
     * Defaults used when the store has no value: db version 0, one video thread, one audio thread,
     * two apk threads, and three threads each for online and offline games.
     */
    private int dbVersion = 0;
    private String videoPath;
    private String audioPath;
    private String apkPath;
    private String gamePath;
    private int videoMaxThread = 1;
    private int audioMaxThread = 1;
    private int apkMaxThread = 2;
    private int gameMaxThread = 3;
    private int gameOfflineMaxThread = 3;
    private int spareMaxThread = 2;
    private boolean videoEncrypt = false;
    private boolean audioEncrypt = false;
    /**
     * Both language flags default to true and are loaded from the same stored key, so they start
     * equal; neither has a setter.
     */
    private boolean albumMultiLanguage = true;
    private boolean albumMultiLanguage2 = true;

    public static DownloadConfig getInstance() {
        if (null == instance) {
            synchronized (DownloadConfig.class) {
                if (null == instance) {
                    instance = new DownloadConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Reads each value with its current field value as the default. Because the String fields are
     * still null at this point, the ternaries always choose the literal, so an empty store yields
     * "video.db" and empty paths.
     */
    private DownloadConfig() {
        SpUtil spUtil = SpUtil.getNamed("video");
        dbVersion = spUtil.getInt("DB_CONFIG_DB_VERSION", dbVersion);
        dbName = spUtil.getString("DB_CONFIG_DB_NAME", dbName == null ? "video.db" : dbName);
        videoPath = spUtil.getString("DB_CONFIG_VIDEO_PATH", videoPath == null ? "" : videoPath);
        audioPath = spUtil.getString("DB_CONFIG_AUDIO_PATH", audioPath == null ? "" : audioPath);
        apkPath = spUtil.getString("DB_CONFIG_APK_PATH", apkPath == null ? "" : apkPath);
        gamePath = spUtil.getString("DB_CONFIG_GAME_PATH", gamePath == null ? "" : gamePath);
        videoMaxThread = spUtil.getInt("DB_CONFIG_VIDEO_MAX_THREAD", videoMaxThread);
        audioMaxThread = spUtil.getInt("DB_CONFIG_AUDIO_MAX_THREAD", audioMaxThread);
        apkMaxThread = spUtil.getInt("DB_CONFIG_APK_MAX_THREAD", apkMaxThread);
        gameMaxThread = spUtil.getInt("DB_CONFIG_GAME_MAX_THREAD", gameMaxThread);
        gameOfflineMaxThread = spUtil.getInt("DB_CONFIG_GAME_OFFLINE_MAX_THREAD", gameOfflineMaxThread);
        videoEncrypt = spUtil.getBoolean("VIDEO_ENCRYPT_FLAG", videoEncrypt);
        audioEncrypt = spUtil.getBoolean("AUDIO_ENCRYPT_FLAG", audioEncrypt);
        albumMultiLanguage = spUtil.getBoolean("ALBUM_MULTI_LANGUAGE", albumMultiLanguage);
        // Reads "ALBUM_MULTI_LANGUAGE", the same key as the line above.
        albumMultiLanguage2 = spUtil.getBoolean("ALBUM_MULTI_LANGUAGE", albumMultiLanguage2);
    }

    public DbManager.DbUpgradeListener getUpgradeListener() {
        return upgradeListener;
    }

    /**
     * Returns the shared instance rather than this, which is the same object, so calls can be
     * chained.
     */
    public DownloadConfig setUpgradeListener(DbManager.DbUpgradeListener upgradeListener) {
        this.upgradeListener = upgradeListener;
        return instance;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public DownloadConfig setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
        return instance;
    }

    public String getDbName() {
        return dbName;
    }

    public DownloadConfig setDbName(String dbName) {
        this.dbName = dbName;
        return instance;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public DownloadConfig setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return instance;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public IDownloadConfigSwitcher getConfigSwitcher() {
        return configSwitcher;
    }

    public String getApkPath() {
        return apkPath;
    }

    public int getApkMaxThread() {
        return apkMaxThread;
    }

    public int getVideoMaxThread() {
        return videoMaxThread;
    }

    /**
     * Parameters are ordered video, apk, audio, game; the offline game limit is set separately
     * with setGameOfflineMaxThread.
     */
    public DownloadConfig setMaxThreads(int videoMaxThreads, int apkMaxThreads, int audioMaxThreads, int gameMaxThread) {
        this.videoMaxThread = videoMaxThreads;
        this.apkMaxThread = apkMaxThreads;
        this.audioMaxThread = audioMaxThreads;
        this.gameMaxThread = gameMaxThread;
        return instance;
    }

    public IOnManagerListener getManagerListener() {
        return managerListener;
    }

    public DownloadConfig setManagerListener(IOnManagerListener managerListener) {
        this.managerListener = managerListener;
        return instance;
    }

    public int getGameOfflineMaxThread() {
        return gameOfflineMaxThread;
    }

    public DownloadConfig setGameOfflineMaxThread(int gameOfflineMaxThread) {
        this.gameOfflineMaxThread = gameOfflineMaxThread;
        return instance;
    }

    public int getGameMaxThread() {
        return gameMaxThread;
    }

    public String getGamePath(){
        return gamePath;
    }

    public boolean isAudioEncrypt() {
        return audioEncrypt;
    }

    public boolean isVideoEncrypt() {
        return videoEncrypt;
    }

    public boolean getAlbumMultiLanguage() {
        return albumMultiLanguage;
    }

    public boolean getAlbumMultiLanguage2() {
        return albumMultiLanguage2;
    }

    /**
     * Updates the field and persists it under "AUDIO_ENCRYPT_FLAG", which the constructor reads on
     * the next start.
     */
    public DownloadConfig setAudioEncrypt(boolean isAudioEncrypt) {
        this.audioEncrypt = isAudioEncrypt;
        SpUtil spUtil = SpUtil.getNamed("video");
        spUtil.putBoolean("AUDIO_ENCRYPT_FLAG",isAudioEncrypt);
        return instance;
    }

    /**
     * Updates the field and persists it under "VIDEO_ENCRYPT_FLAG", the key the constructor reads
     * back.
     */
    public DownloadConfig setVideoEncrypt(boolean isVideoEncrypt) {
        this.videoEncrypt = isVideoEncrypt;
        SpUtil spUtil = SpUtil.getNamed("video");
        spUtil.putBoolean("VIDEO_ENCRYPT_FLAG",isVideoEncrypt);
        return instance;
    }
}
