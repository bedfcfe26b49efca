/*
 * A persisted download, mapped through xUtils db annotations to table columns, that keeps what a
 * transfer needs (URL, save path, progress, length, state) together with the metadata of whichever
 * item it carries. Identity depends on the kind of item: equals and hashCode compare the type, a
 * per-type key chosen by key(), and the save path, and never the database id. deepCopy lets one
 * record take over another's values while keeping its own id. Most columns are public fields that
 * also have a plain getter and setter over the same field, so writes through either path land in
 * the same state.
 */
package com.ralbetec.jalnoren.android.download;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.android.download.state.DownloadState;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.Objects;

/**
 * One download record (video, audio, game or APK) of the "download" table in video.db. The
 * album fields repeat the record's DownloadAlbumBean, so a finished record can rebuild its album.
 */
@Table(name = "download")
@Keep
public class DownloadInfo {

    /**
     * Kinds with fixed int codes 0 to 3; value() and valueOf(int) convert between a constant and
     * its code, so any code kept elsewhere relies on these numbers staying unique and unchanged.
     */
    public enum Type {
        VIDEO(0), AUDIO(1), GAME(2), APK(3);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) and never throws: it scans the four
         * constants in order, and a code that matches none of them, such as 7 or -1, yields VIDEO.
         */
        public static Type valueOf(int value) {
            for (Type type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return VIDEO;
        }
    }

    /**
     * CACHE: a game kept as a cache that may be cleaned up; OFFLINE: a game the user downloaded
     * to play offline.
     */
    public enum GameDownMode {
        CACHE(0), OFFLINE(1);

        private final int value;

        GameDownMode(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Only code 1 maps to OFFLINE; 0 and every other code, for example 5, give CACHE, so the
         * result is never null.
         */
        public static GameDownMode valueOf(int value) {
            return value == OFFLINE.value ? OFFLINE : CACHE;
        }
    }
    /**
     * Table key (isId). equals and hashCode ignore it and deepCopy leaves it alone, so two rows
     * with different ids can still be equal records.
     */
    @Column(name = "id", isId = true)
    public int id;
    /**
     * Decides which field key() reads for equality. It may be null, in which case downloadUrl
     * becomes the key, and getAlbumType falls back to it when albumType is null.
     */
    @Column(name = "type")
    public Type type;
    /**
     * A new record starts as WAITING; nothing in this class inspects or moves the state.
     */
    @Column(name = "state")
    public DownloadState state = DownloadState.WAITING;
    /**
     * Equality key of APK records and of records whose type is null.
     */
    @Column(name = "downloadUrl")
    public String downloadUrl;
    @Column(name = "fileName")
    public String fileName;
    /**
     * Part of identity for every type, so the same item saved to two different paths makes two
     * unequal records.
     */
    @Column(name = "fileSavePath")
    public String fileSavePath;
    /**
     * progress and fileLength are independent longs, each written only by its own setter, field or
     * deepCopy; the class derives nothing from them.
     */
    @Column(name = "progress")
    public long progress;
    @Column(name = "fileLength")
    public long fileLength;
    @Column(name = "speed")
    public long speed;
    /**
     * autoResume, autoRename, needResumeDown and removed are stored exactly as set; no method here
     * reads them.
     */
    @Column(name = "autoResume")
    public boolean autoResume;
    @Column(name = "autoRename")
    public boolean autoRename;
    @Column(name = "needResumeDown")
    public boolean needResumeDown;
    @Column(name = "removed")
    public boolean removed;
    @Column(name = "date")
    public long date;
    /**
     * language, sysTag and bundleType default to "" rather than null, unlike the other String
     * columns, although their setters still accept null.
     */
    @Column(name = "language")
    public String language = "";
    @Column(name = "sysTag")
    public String sysTag = "";
    @Column(name = "bundleType")
    public String bundleType = "";
    @Column(name = "standardTypes")
    public int standardTypes;
    @Column(name = "downloadType")
    public String downloadType;
    @Column(name = "downloadPolicyId")
    public String downloadPolicyId;
    /**
     * albumId is an int while audioAlbumId is a long, so the two ids are not interchangeable
     * without a cast.
     */
    @Column(name = "albumId")
    public int albumId;
    @Column(name = "albumName")
    public String albumName;
    @Column(name = "albumImage")
    public String albumImage;
    @Column(name = "albumSubTitle")
    public String albumSubTitle;
    @Column(name = "albumDescribe")
    public String albumDescribe;
    @Column(name = "albumSource")
    public String albumSource;
    @Column(name = "albumPriceInfo")
    public String albumPriceInfo;
    /**
     * May stay null; getAlbumType then answers type, while this field itself keeps null.
     */
    @Column(name = "albumType")
    public Type albumType;
    /**
     * price, vipPrice and refPrice are doubles; refPrice and priceInfo have no accessor and are
     * reached only through their public fields and deepCopy.
     */
    @Column(name = "price")
    public double price;
    @Column(name = "vipPrice")
    public double vipPrice;
    @Column(name = "refPrice")
    public double refPrice;
    @Column(name = "priceInfo")
    public String priceInfo;
    /**
     * Equality key of AUDIO records.
     */
    @Column(name = "audioId")
    public String audioId;
    @Column(name = "audioName")
    public String audioName;
    @Column(name = "audioAlbumId")
    public long audioAlbumId;
    @Column(name = "audioAlbumName")
    public String audioAlbumName;
    @Column(name = "audioContentUrl")
    public String audioContentUrl;
    @Column(name = "audioHeadDuration")
    public int audioHeadDuration;
    @Column(name = "audioPlayLength")
    public String audioPlayLength;
    @Column(name = "audioPolicyId")
    public String audioPolicyId;
    @Column(name = "audioRateKey")
    public String audioRateKey;
    @Column(name = "audioSecondName")
    public String audioSecondName;
    @Column(name = "audioUrlSourceType")
    public int audioUrlSourceType;
    @Column(name = "iconPath")
    public String iconPath;
    @Column(name = "videoName")
    public String videoName;
    @Column(name = "videoToken")
    public String videoToken;
    /**
     * A plain int separate from the Type enum; key() and equals never read it.
     */
    @Column(name = "videoType")
    public int videoType;
    @Column(name = "videoDefinition")
    public String videoDefinition;
    @Column(name = "fileType")
    public int fileType;
    @Column(name = "no")
    public int no;
    @Column(name = "headDuration")
    public int headDuration;
    @Column(name = "footDuration")
    public int footDuration;
    @Column(name = "duration")
    public int duration;
    @Column(name = "publishType")
    public int publishType;
    /**
     * Equality key of VIDEO records; mgVideoId and youkuId below take no part in equality.
     */
    @Column(name = "sourceId")
    public String sourceId;
    @Column(name = "mgVideoId")
    public String mgVideoId;
    @Column(name = "youkuId")
    public String youkuId;
    /**
     * Equality key of GAME records.
     */
    @Column(name = "gameId")
    public String gameId;
    @Column(name = "gameName")
    public String gameName;
    @Column(name = "gameLogoUrl")
    public String gameLogoUrl;
    /**
     * gameVersion is text and gameVersionId an int; neither affects equality, so a newer version
     * of the same gameId saved to the same path still equals the older record.
     */
    @Column(name = "gameVersion")
    public String gameVersion;
    @Column(name = "gameVersionId")
    public int gameVersionId;
    @Column(name = "gameExtractPath")
    public String gameExtractPath;
    /**
     * Defaults to CACHE, so a record that never sets a mode counts as a cache entry.
     */
    @Column(name = "gameDownloadMode")
    public GameDownMode gameDownloadMode = GameDownMode.CACHE;
    @Column(name = "packageName")
    public String packageName;
    @Column(name = "appName")
    public String appName;
    @Column(name = "page")
    public String page;

    /**
     * The same download: same type and key (the video's source, the audio, the game, or the APK's
     * URL) saved to the same file.
     */
    @Override
    public boolean equals(Object o) {
        // Same-instance shortcut before any field is read.
        if (this == o) return true;
        // instanceof rejects null and unrelated classes; an instance of a subclass can still
        // compare equal.
        if (!(o instanceof DownloadInfo)) return false;
        DownloadInfo other = (DownloadInfo) o;
        // type is compared by reference, which is enough for enum constants, and once the types
        // match both sides' key() calls read the same field. Example: two VIDEO records with
        // sourceId "s1" and fileSavePath "/d/a.mp4" but different ids, URLs and progress are
        // equal; set one to AUDIO and the type check fails first.
        return type == other.type && Objects.equals(key(), other.key())
                && Objects.equals(fileSavePath, other.fileSavePath);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three values that equals compares, so equal records hash alike, and
        // Objects.hash accepts nulls. Changing type, the key field or fileSavePath while the
        // record is in a HashSet or is a HashMap key leaves it under the old hash.
        return Objects.hash(type, key(), fileSavePath);
    }

    /**
     * A null type returns downloadUrl before the switch, which would throw NullPointerException on
     * a null enum. APK reaches the default branch and also returns downloadUrl. The key itself may
     * be null, and Objects.equals then treats two null keys as equal.
     */
    private String key() {
        if (type == null) return downloadUrl;
        switch (type) {
            case VIDEO:
                return sourceId;
            case AUDIO:
                return audioId;
            case GAME:
                return gameId;
            default:
                return downloadUrl;
        }
    }

    /**
     * Takes every value of info but the database id, so a stored record follows a newer one.
     */
    public void deepCopy(DownloadInfo info) {
        // Plain assignments, so Strings and enums end up shared, and a null info throws
        // NullPointerException here. Since type, every key field and fileSavePath are copied, this
        // record equals info afterwards. A new column must be added to this list too, or a copied
        // record keeps its old value for it.
        type = info.type;
        state = info.state;
        downloadUrl = info.downloadUrl;
        fileName = info.fileName;
        fileSavePath = info.fileSavePath;
        progress = info.progress;
        fileLength = info.fileLength;
        speed = info.speed;
        autoResume = info.autoResume;
        autoRename = info.autoRename;
        needResumeDown = info.needResumeDown;
        removed = info.removed;
        date = info.date;
        language = info.language;
        sysTag = info.sysTag;
        bundleType = info.bundleType;
        standardTypes = info.standardTypes;
        downloadType = info.downloadType;
        downloadPolicyId = info.downloadPolicyId;
        albumId = info.albumId;
        albumName = info.albumName;
        albumImage = info.albumImage;
        albumSubTitle = info.albumSubTitle;
        albumDescribe = info.albumDescribe;
        albumSource = info.albumSource;
        albumPriceInfo = info.albumPriceInfo;
        albumType = info.albumType;
        price = info.price;
        refPrice = info.refPrice;
        priceInfo = info.priceInfo;
        vipPrice = info.vipPrice;
        audioId = info.audioId;
        audioName = info.audioName;
        audioAlbumId = info.audioAlbumId;
        audioAlbumName = info.audioAlbumName;
        audioContentUrl = info.audioContentUrl;
        audioHeadDuration = info.audioHeadDuration;
        audioPlayLength = info.audioPlayLength;
        audioPolicyId = info.audioPolicyId;
        audioRateKey = info.audioRateKey;
        audioSecondName = info.audioSecondName;
        audioUrlSourceType = info.audioUrlSourceType;
        iconPath = info.iconPath;
        videoName = info.videoName;
        videoToken = info.videoToken;
        videoType = info.videoType;
        videoDefinition = info.videoDefinition;
        fileType = info.fileType;
        no = info.no;
        headDuration = info.headDuration;
        footDuration = info.footDuration;
        duration = info.duration;
        publishType = info.publishType;
        sourceId = info.sourceId;
        mgVideoId = info.mgVideoId;
        youkuId = info.youkuId;
        gameId = info.gameId;
        gameName = info.gameName;
        gameLogoUrl = info.gameLogoUrl;
        gameVersion = info.gameVersion;
        gameVersionId = info.gameVersionId;
        gameExtractPath = info.gameExtractPath;
        gameDownloadMode = info.gameDownloadMode;
        packageName = info.packageName;
        appName = info.appName;
        page = info.page;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    /**
     * Changes identity: equals, hashCode and getAlbumType's fallback all follow the new type.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * Accepts any DownloadState, including null, which replaces the WAITING default.
     */
    public void setState(DownloadState state) {
        this.state = state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * For APK and untyped records this is the equality key, so it also moves hashCode.
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    /**
     * Moves hashCode for every type; take the record out of hash-based collections before calling
     * this and put it back afterwards.
     */
    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean isNeedResumeDown() {
        return needResumeDown;
    }

    public void setNeedResumeDown(boolean needResumeDown) {
        this.needResumeDown = needResumeDown;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSysTag() {
        return sysTag;
    }

    public void setSysTag(String sysTag) {
        this.sysTag = sysTag;
    }

    public String getBundleType() {
        return bundleType;
    }

    public void setBundleType(String bundleType) {
        this.bundleType = bundleType;
    }

    public int getStandardTypes() {
        return standardTypes;
    }

    public void setStandardTypes(int standardTypes) {
        this.standardTypes = standardTypes;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadPolicyId() {
        return downloadPolicyId;
    }

    public void setDownloadPolicyId(String downloadPolicyId) {
        this.downloadPolicyId = downloadPolicyId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public String getAlbumSubTitle() {
        return albumSubTitle;
    }

    public void setAlbumSubTitle(String albumSubTitle) {
        this.albumSubTitle = albumSubTitle;
    }

    public String getAlbumDescribe() {
        return albumDescribe;
    }

    public void setAlbumDescribe(String albumDescribe) {
        this.albumDescribe = albumDescribe;
    }

    public String getAlbumSource() {
        return albumSource;
    }

    public void setAlbumSource(String albumSource) {
        this.albumSource = albumSource;
    }

    public String getAlbumPriceInfo() {
        return albumPriceInfo;
    }

    public void setAlbumPriceInfo(String albumPriceInfo) {
        this.albumPriceInfo = albumPriceInfo;
    }

    /**
     * The album's kind; a record of no album (an APK or a game) answers its own type, which the
     * download presenter routes APK and game records by.
     */
    public Type getAlbumType() {
        // Example: an APK record whose albumType is null answers APK, while a VIDEO record whose
        // albumType is AUDIO answers AUDIO, not its own type.
        return albumType != null ? albumType : type;
    }

    /**
     * Passing null restores the fallback to type.
     */
    public void setAlbumType(Type albumType) {
        this.albumType = albumType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getAudioId() {
        return audioId;
    }

    /**
     * For AUDIO records this is the equality key, so it also moves hashCode.
     */
    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    public int getAudioHeadDuration() {
        return audioHeadDuration;
    }

    public void setAudioHeadDuration(int audioHeadDuration) {
        this.audioHeadDuration = audioHeadDuration;
    }

    public String getAudioPlayLength() {
        return audioPlayLength;
    }

    public void setAudioPlayLength(String audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    public String getAudioPolicyId() {
        return audioPolicyId;
    }

    public void setAudioPolicyId(String audioPolicyId) {
        this.audioPolicyId = audioPolicyId;
    }

    public String getAudioRateKey() {
        return audioRateKey;
    }

    public void setAudioRateKey(String audioRateKey) {
        this.audioRateKey = audioRateKey;
    }

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public void setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getHeadDuration() {
        return headDuration;
    }

    public void setHeadDuration(int headDuration) {
        this.headDuration = headDuration;
    }

    public int getFootDuration() {
        return footDuration;
    }

    public void setFootDuration(int footDuration) {
        this.footDuration = footDuration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * For VIDEO records this is the equality key, so it also moves hashCode.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getMgVideoId() {
        return mgVideoId;
    }

    public void setMgVideoId(String mgVideoId) {
        this.mgVideoId = mgVideoId;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public void setYoukuId(String youkuId) {
        this.youkuId = youkuId;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * For GAME records this is the equality key, so it also moves hashCode.
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameLogoUrl() {
        return gameLogoUrl;
    }

    public void setGameLogoUrl(String gameLogoUrl) {
        this.gameLogoUrl = gameLogoUrl;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public int getGameVersionId() {
        return gameVersionId;
    }

    public void setGameVersionId(int gameVersionId) {
        this.gameVersionId = gameVersionId;
    }

    public String getGameExtractPath() {
        return gameExtractPath;
    }

    public void setGameExtractPath(String gameExtractPath) {
        this.gameExtractPath = gameExtractPath;
    }

    public GameDownMode getGameDownloadMode() {
        return gameDownloadMode;
    }

    /**
     * Accepts null, which replaces the CACHE default; GameDownMode.valueOf never yields null, so a
     * null mode comes only from a direct assignment or this setter.
     */
    public void setGameDownloadMode(GameDownMode gameDownloadMode) {
        this.gameDownloadMode = gameDownloadMode;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
