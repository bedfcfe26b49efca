/*
 * Resolves the server hosts and request paths used for package and media data requests. Each
 * getter prefers an override set at runtime and otherwise falls back to a default. For the two
 * hosts, that fallback is the test host or the production host, chosen by the useTestEnvironment
 * flag. Most state lives in one eagerly created instance. The hosts and the default package file
 * path are public static fields, though, so they are shared by all callers and can be changed by
 * any of them.
 */
package com.ralbetec.android.protocolagent.base;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

/**
 * RestrictTo LIBRARY marks the class for use only inside its own library, and lint reports callers
 * from elsewhere.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class UrlManager {

    public static String packageDataTestHost = "http://packagedata-test.example/";

    public static String packageDataHost = "https://packagedata.example/";

    public static String defaultPackageFilePath = "PackageData/GetPackageFileData";

    public static String mediaDataTestHost = "http://mediadata-test.example/";

    public static String mediaDataHost = "http://mediadata.example/";

    /**
     * Created when the class loads, so getInstance needs no locking and always returns this one
     * object.
     */
    private static UrlManager instance = new UrlManager();

    private String packageDataHostOverride; // 自定义的 packageDataHost

    private String mediaDataHostOverride; // 自定义的 mediaDataHost

    private String packageFilePathOverride; // 自定义的 packageFilePath

    private String packageInfoPathOverride; // 自定义的 packageInfoPath

    private String checkUpdatePathOverride; // 自定义的 checkUpdatePath

    private String playUrlPathOverride; // 自定义的 playUrlPath

    private String materialsPathOverride; // 自定义的 materialsPath

    public String defaultPackageInfoPath = "PackageData/GetPackageInfoData"; // 默认的 packageInfoPath

    public String defaultCheckUpdatePath = "PackageData/CheckPackageUpdate"; // 默认的 checkUpdatePath

    private String defaultMaterialsPath = "Materials/GetMaterialsData"; // 默认的 materialsPath

    public String defaultPlayUrlPath = "MediaInfo/GetPlayUrl"; // 默认的 playUrlPath

    public String defaultAlbumMediaPath = "AlbumInfo/GetAlbumMediaInfoPage"; // 默认的 albumMediaPath

    /**
     * Read only when a host override is empty. It never affects the paths.
     */
    private boolean useTestEnvironment = false; // 是否使用测试环境

    private UrlManager() {
    }

    public static UrlManager getInstance() {
        return instance;
    }

    public String getMaterialsPath() {
        // TextUtils.isEmpty treats null and "" alike, so setting an override to either one
        // restores the default. The same holds for every getter below.
        if (TextUtils.isEmpty(materialsPathOverride)) {
            return defaultMaterialsPath;
        } else {
            return materialsPathOverride;
        }
    }

    public String getPackageFilePath() {
        if (TextUtils.isEmpty(packageFilePathOverride)) {
            return defaultPackageFilePath;
        } else {
            return packageFilePathOverride;
        }
    }

    public String getPackageInfoPath() {
        if (TextUtils.isEmpty(packageInfoPathOverride)) {
            return defaultPackageInfoPath;
        } else {
            return packageInfoPathOverride;
        }
    }

    public String getCheckUpdatePath() {
        if (TextUtils.isEmpty(checkUpdatePathOverride)) {
            return defaultCheckUpdatePath;
        } else {
            return checkUpdatePathOverride;
        }
    }

    public String getPlayUrlPath() {
        if (TextUtils.isEmpty(playUrlPathOverride)) {
            return defaultPlayUrlPath;
        } else {
            return playUrlPathOverride;
        }
    }

    /**
     * Override first, then environment. With no override and the test flag on, this returns
     * packageDataTestHost. A non-empty override wins whatever the flag says.
     */
    public String getPackageDataHost() {
        if (TextUtils.isEmpty(packageDataHostOverride)) {
            if (useTestEnvironment) {
                return packageDataTestHost;
            } else {
                return packageDataHost;
            }
        } else {
            return packageDataHostOverride;
        }
    }

    public String getMediaDataHost() {
        if (TextUtils.isEmpty(mediaDataHostOverride)) {
            if (useTestEnvironment) {
                return mediaDataTestHost;
            } else {
                return mediaDataHost;
            }
        } else {
            return mediaDataHostOverride;
        }
    }

    /**
     * Setters store the value as given, with no check. To the getters, an empty value just means
     * "use the default".
     */
    public void setMaterialsPath(String path) {
        materialsPathOverride = path;
    }

    public void setPackageFilePath(String path) {
        packageFilePathOverride = path;
    }

    public void setPackageInfoPath(String path) {
        packageInfoPathOverride = path;
    }

    public void setCheckUpdatePath(String path) {
        checkUpdatePathOverride = path;
    }

    public void setPlayUrlPath(String path) {
        playUrlPathOverride = path;
    }

    public void setPackageDataHost(String host) {
        packageDataHostOverride = host;
    }

    public void setUseTestEnvironment(boolean used) {
        useTestEnvironment = used;
    }

    public void setMediaDataHost(String host) {
        mediaDataHostOverride = host;
    }
}
