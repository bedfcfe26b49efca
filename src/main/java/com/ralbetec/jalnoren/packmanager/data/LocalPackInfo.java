/*
 * Keeps one installed pack's record through its life. The PackDownloadInfo constructor and
 * update(PackDownloadInfo) fill it after a download, update(PackInfo) refreshes the display fields
 * from the server, and checkUpdate stores the server's latest MD5s. isUpToDate then compares those
 * MD5s with what is installed. isAvailable checks the record before use and leaves the reason for
 * a failure in errorMsg. Resource and language paths are built from rootPath through PackHelper.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.download.BasePackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.template.IBasePackInfo;
import com.ralbetec.jalnoren.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地子包记录：一个已安装子包的标识、版本、MD5、安装目录和显示信息，以 JSON 存在 PackDataManager 中。
 * <br> 目录：rootPath = 资源目录/包名/MD5，资源在 rootPath/resource，语言包在 rootPath/language/语言。
 */
public class LocalPackInfo implements IBasePackInfo {
    public String key;
    public String id;
    public String name;
    public String desc;
    public String icon;
    public String image;
    public int packType;
    public int localType;           //1 为内置默认包
    public int downloadType;        //1 为 Bundle 下载
    public int versionCode;
    public String md5;
    public String language;
    public List<String> langMd5List = new ArrayList<>();
    public String rootPath;
    public long operateTime;
    //服务端最新的 MD5，由 checkUpdate 记下
    public String newMd5;
    public String newLangMd5;
    public String errorMsg;

    public LocalPackInfo() {
    }

    /**
     * Only this constructor sets key and downloadType, so a later update with another download
     * keeps them.
     */
    public LocalPackInfo(PackDownloadInfo downloadInfo) {
        key = downloadInfo.getPackName();
        downloadType = downloadInfo.getMode();
        update(downloadInfo);
    }

    /**
     * 下载安装完成后，用下载信息更新记录：版本、MD5、目录、语言包 MD5 和显示信息。
     */
    public void update(PackDownloadInfo downloadInfo) {
        id = downloadInfo.getId();
        packType = downloadInfo.getPackType();
        versionCode = downloadInfo.getVersionCode();
        md5 = downloadInfo.resolvePackMd5();
        // rootPath keeps its old value when the download gives no root path and its mode is not 1.
        // In mode 1 the download URL serves as the root.
        if (!TextUtils.isEmpty(downloadInfo.getRootPath())) {
            rootPath = downloadInfo.getRootPath();
        } else if (downloadInfo.getMode() == 1) {
            rootPath = downloadInfo.getUrl();
        }
        BasePackDownloadInfo.PackDownloadConfig langConfig = downloadInfo.getUpdateConfig();
        if (langConfig != null && !TextUtils.isEmpty(langConfig.md5)) {
            language = langConfig.language;
            // Language MD5s build up over time: each installed language file adds its MD5 once, so
            // isUpToDate can match any language file already present.
            if (!langMd5List.contains(langConfig.md5)) {
                langMd5List.add(langConfig.md5);
            }
        } else if (TextUtils.isEmpty(language)) {
            language = downloadInfo.getLanguage();
        }
        // Clearing the server MD5s counts the record as current until checkUpdate runs again.
        newMd5 = null;
        newLangMd5 = null;
        operateTime = System.currentTimeMillis();
    }

    /**
     * 用服务端的子包信息更新显示信息
     */
    public void update(PackInfo packInfo) {
        update(packInfo.getIcon(), packInfo.getImage(), packInfo.getName(), packInfo.getDesc());
        // A blank server id leaves the stored id in place.
        if (!TextUtils.isEmpty(packInfo.getId())) {
            id = packInfo.getId();
        }
    }

    public void update(String icon, String image, String name, String desc) {
        this.icon = icon;
        this.image = image;
        this.name = name;
        this.desc = desc;
    }

    /**
     * 记下服务端最新的子包和语言包 MD5，isUpToDate 据此判断是否需要更新
     */
    public void checkUpdate(String packMd5, String langMd5) {
        newMd5 = packMd5;
        newLangMd5 = langMd5;
    }

    /**
     * 子包 MD5 与服务端一致，且服务端的语言包已装过，才是最新的；没有服务端信息时视为最新。
     */
    public boolean isUpToDate() {
        // Example: with md5 "a" and newMd5 "b", the result is false. An empty newMd5 skips this
        // check, so only the language test decides.
        if (!TextUtils.isEmpty(newMd5) && !TextUtils.equals(newMd5, md5)) {
            return false;
        }
        // True when the server gave no language MD5, or when that MD5 is already in langMd5List.
        return TextUtils.isEmpty(newLangMd5) || containLangMd5(newLangMd5);
    }

    public boolean containLangMd5(String langMd5) {
        return langMd5List != null && langMd5List.contains(langMd5);
    }

    /**
     * 记录可用：有标识、有 MD5、有安装目录
     */
    public boolean isAvailable() {
        if (TextUtils.isEmpty(key)) {
            errorMsg = "子包标识为空";
            return false;
        }
        // Default packs (localType 1) skip both the directory and MD5 checks. Bundle downloads
        // (downloadType 1) skip only the MD5 check.
        if (localType != 1 && TextUtils.isEmpty(rootPath)) {
            errorMsg = "子包目录为空：" + key;
            return false;
        }
        if (localType != 1 && downloadType != 1 && TextUtils.isEmpty(md5)) {
            errorMsg = "子包MD5为空：" + key;
            return false;
        }
        // A passing check clears any message left by an earlier failure.
        errorMsg = null;
        return true;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getKey() {
        return key;
    }

    public String getRootPath() {
        return rootPath;
    }

    public String getResourcePath() {
        if (TextUtils.isEmpty(rootPath)) {
            return null;
        }
        return PackHelper.getLocalFilePath(rootPath, "", language, 2);
    }

    /**
     * 语言包目录；没有装语言包时为空
     */
    public String getLanguagePath() {
        // Returns null whenever no language MD5 has been recorded, even if rootPath is set.
        if (TextUtils.isEmpty(rootPath) || langMd5List == null || langMd5List.isEmpty()) {
            return null;
        }
        return PackHelper.getLocalFilePath(rootPath, null, language, 1);
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getPackType() {
        return packType;
    }

    public void setPackType(int packType) {
        this.packType = packType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public long getOpenTime() {
        // The open time is read from PackExtraInfoManager by key and is not part of this record.
        return PackExtraInfoManager.getInstance().getOpenTime(key);
    }

    public long getOperateTime() {
        return operateTime;
    }

    @Override
    public long getLocalSize() {
        // Size is measured on disk on every call, and is 0 when there is no root path.
        return TextUtils.isEmpty(rootPath) ? 0 : FileUtils.getSizeByPath(rootPath);
    }
}
