/*
 * Holds the game data for one lite game in one of three shapes: a graft-mode bean, a package-mode
 * bean, or a self-developed mini-program bean. Each constructor fills exactly one of the three
 * slots and leaves the other two null. A caller must know which constructor built the wrapper, or
 * null-check the getters, before reading data. The nested beans are plain mutable holders with
 * public fields or setters and no logic.
 */
package com.ralbetec.android.business2.liteapp.base.bean;

public class GameBeanWrapper {
    /**
     * Null unless the wrapper was built with the GraftGameInfoBeanWrapper constructor.
     */
    private GraftGameInfoBeanWrapper graftGameInfo;//游戏信息，嫁接模式专用
    /**
     * Null unless the wrapper was built with the PackageGameInfoBeanWrapper constructor.
     */
    private PackageGameInfoBeanWrapper packageGameInfo;//游戏信息，底包模式专用
    /**
     * Set only by the mini-program constructor.
     */
    private SimpleGameBeanWrapper simpleGameInfo;//游戏信息，自研小程序专用

    public GraftGameInfoBeanWrapper getGraftGameInfo() {
        return graftGameInfo;
    }

    public PackageGameInfoBeanWrapper getPackageGameInfo() {
        return packageGameInfo;
    }

    /**
     * Fills only the graft slot, so getPackageGameInfo returns null on this instance.
     */
    public GameBeanWrapper(GraftGameInfoBeanWrapper gameInfo) {
        this.graftGameInfo = gameInfo;
    }

    /**
     * Fills only the package slot, so getGraftGameInfo returns null on this instance.
     */
    public GameBeanWrapper(PackageGameInfoBeanWrapper packageGameInfo) {
        this.packageGameInfo = packageGameInfo;
    }

    /**
     * Fills only the mini-program slot. This class has no getter for that slot, so both getters
     * return null on an instance built here.
     */
    public GameBeanWrapper(SimpleGameBeanWrapper simpleGameInfo) {
        this.simpleGameInfo = simpleGameInfo;
    }

    /**
     * 自研小程序的游戏信息（GameBeanUtil 从 SimpleGameBean 逐项复制）
     */
    public static class SimpleGameBeanWrapper {
        /**
         * Every field of this class is written through a setter, and nothing in the class reads
         * them back. Unset strings stay null, and numbers and booleans keep their Java defaults of
         * 0 and false.
         */
        private String gameName;
        private String name;
        private String gameId;
        private String clientTag;
        private long gameDirSize;
        private String gameExtractPath;
        private String courseID;
        private String customLogo;
        private long date;
        private String description;
        private int downloadMode;
        private long fileLength;
        /**
         * setFileMap keeps the caller's map reference rather than a copy, so later changes to that
         * map show through here.
         */
        private java.util.Map<String, Long> fileMap;
        private String fileName;
        /**
         * The boolean flags start false and become true only when their setter is called with
         * true.
         */
        private boolean download;
        private boolean enlightenment;
        private boolean freeLimit;
        private boolean supportHostPurchasePage;
        private boolean vip;
        private String logo;
        private String logoUrl;
        private String offlineResUrl;
        private long openTime;
        private String orientation;
        private double packageSize;
        private String params;
        private String priceType;
        private String reportId;
        /**
         * The array reference is stored as passed, so changes the caller makes to its elements
         * afterwards are visible here.
         */
        private String[] slogan;
        private String startUpImg;
        /**
         * verID is an int here, while the package bean declares a field of the same name as long.
         */
        private int verID;
        private String url;
        private String version;
        private String markTag;

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setClientTag(String clientTag) {
            this.clientTag = clientTag;
        }

        public void setGameDirSize(long gameDirSize) {
            this.gameDirSize = gameDirSize;
        }

        public void setGameExtractPath(String gameExtractPath) {
            this.gameExtractPath = gameExtractPath;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public void setCustomLogo(String customLogo) {
            this.customLogo = customLogo;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDownloadMode(int downloadMode) {
            this.downloadMode = downloadMode;
        }

        public void setFileLength(long fileLength) {
            this.fileLength = fileLength;
        }

        public void setFileMap(java.util.Map<String, Long> fileMap) {
            this.fileMap = fileMap;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setDownload(boolean download) {
            this.download = download;
        }

        public void setEnlightenment(boolean enlightenment) {
            this.enlightenment = enlightenment;
        }

        public void setFreeLimit(boolean freeLimit) {
            this.freeLimit = freeLimit;
        }

        public void setSupportHostPurchasePage(boolean supportHostPurchasePage) {
            this.supportHostPurchasePage = supportHostPurchasePage;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setOfflineResUrl(String offlineResUrl) {
            this.offlineResUrl = offlineResUrl;
        }

        public void setOpenTime(long openTime) {
            this.openTime = openTime;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
        }

        public void setPackageSize(double packageSize) {
            this.packageSize = packageSize;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public void setSlogan(String[] slogan) {
            this.slogan = slogan;
        }

        public void setStartUpImg(String startUpImg) {
            this.startUpImg = startUpImg;
        }

        public void setVerID(int verID) {
            this.verID = verID;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setMarkTag(String markTag) {
            this.markTag = markTag;
        }
    }

    /**
     * 嫁接用的轻游戏信息
     */
    public static class GraftGameInfoBeanWrapper {
        /**
         * All fields are public and mutable, with no validation, so callers read and write them
         * directly.
         */
        public String packageName; //包名
        public String downloadUrl;
        public String md5;
        public String version;
        public String versionName;
        public String gameId;
        public String gameName;
        /**
         * Starts as the empty string rather than null, so a wrapper whose description is never set
         * still yields a non-null value.
         */
        public String description = "";
        public String iconUrl;
        /**
         * Stays 0 unless the caller assigns a size.
         */
        public long fileSize;
        public boolean hot;     // 是否为热门游戏
        public boolean free;     // 是否可免费畅玩
        /**
         * Every new instance starts with this weight of 100000 until a caller overrides it.
         */
        public long sortOrder = 100000L;   // 游戏的排序权重，默认为 100000
    }

    /**
     * 底包用的轻游戏信息
     */
    public static class PackageGameInfoBeanWrapper {
        /**
         * 游戏id
         */
        public String gameId;
        /**
         * 游戏名称
         */
        public String gameName;
        /**
         * 游戏图标
         */
        public String iconUrl;
        /**
         * 下载地址
         */
        public String downloadUrl;
        /**
         * 版本
         */
        public String version = "1";
        /**
         * 文件大小
         */
        public long fileSize;
        /**
         * 文件md5
         */
        public String md5;
        /**
         * 游戏版本号
         */
        public int versionCode;
        /**
         * 游戏标题
         */
        public String gameTitle = "";
        /**
         * 游戏子标题
         */
        public String gameSubtitle = "";
        /**
         * 封面图地址
         */
        public String coverUrl;
        /**
         * 截图
         */
        public String screenshots;
        /**
         * 游戏标签
         */
        public String gameTag = "";
        /**
         * 游戏类型
         */
        public String gameType;
        /**
         * 标签
         */
        public String tags;
        /**
         * 是否需要付费
         */
        public boolean paid;
        /**
         * 在线状态
         */
        public int state = 1;
        /**
         * 开始时间
         */
        public long startTime;
        /**
         * 结束时间
         */
        public long endTime;
        /**
         * 地区
         */
        public String region;
        /**
         * 排序
         */
        public long priority = 100000L;
        /**
         * 下载状态
         */
        public int status;
        /**
         * 是否预加载
         */
        public boolean preload = false;
        /**
         * 是否开放
         */
        public boolean open;
        /**
         * 额外数据
         */
        public Object extraData;
        /**
         * The engine's GameInfoBean values, as PackageGameBeanUtil copies them.
         */
        public String packageDesc;
        /**
         * From here on, the fields have no initializers: strings start null, numbers 0 and
         * booleans false. This differs from the earlier fields above, which give defaults for
         * version, gameTitle, state and priority.
         */
        public String packageTitle;
        public String id;
        /**
         * Declared as Object, like extraData, so readers must check the type of whatever was
         * stored before casting.
         */
        public Object expandData;
        public int first;
        public String ident;
        /**
         * isDefault, isFreeLimit and isVip are plain public booleans and start false until
         * assigned.
         */
        public boolean isDefault;
        public boolean isFreeLimit;
        public boolean isVip;
        public String language;
        /**
         * Held as a long, like openTime and verID below, so full millisecond-sized values fit
         * without truncation.
         */
        public long lastPlayTimeStamp;
        public String loadingBgUrl;
        public String loadingSlogan;
        public long openTime;
        public String picUrl;
        public String scene;
        public long size;
        public String subPackageMd5;
        public String subpkgPath;
        public String subsoundPath;
        /**
         * An int type code, separate from the string gameType field declared above.
         */
        public int type;
        public long verID;
        /**
         * Stays 0 unless assigned.
         */
        public int gameEngineType;
    }
}
