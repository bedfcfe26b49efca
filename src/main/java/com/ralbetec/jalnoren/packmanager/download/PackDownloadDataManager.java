/*
 * Stores per-pack download infos as JSON in shared preferences, with an in-memory map in front of
 * the store. getDownloadInfo reads the map first; on a miss it parses the stored JSON and caches
 * the result. saveDownloadInfo writes to both, and removeDownloadInfo clears both.
 * obtainDownloadInfo builds on getDownloadInfo and replaces a stored info whose pack type no
 * longer matches.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackDownloadDataManager {
    private static PackDownloadDataManager instance = new PackDownloadDataManager();
    /**
     * Preferences file named by DownloadInfoSp, keyed by pack name with JSON values.
     */
    DownloadInfoSp spStore = new DownloadInfoSp();
    Map infoCache = new HashMap();
    /**
     * Pack names marked as paused; saveDownloadInfo drops a name once its info is saved with
     * status 10 or 3.
     */
    List pausedKeys = new ArrayList();
    boolean loaded = false;

    public static PackDownloadDataManager getInstance() {
        return instance;
    }


    /**
     * 获取并更新下载信息
     *
     * @param packName 下载的包名。
     * @param packInfo 下载的子包基本信息。
     * @param extras 自定义参数。
     * @return 返回下载信息{@link PackDownloadInfo}。
     */
    public PackDownloadInfo obtainDownloadInfo(String packName, PackInfo packInfo, Map extras) {
        PackDownloadInfo downloadInfo = getDownloadInfo(packName);
        // A stored info is reused only if its pack type matches. After a type change a fresh info
        // is built from packInfo, and progress from the old one is not carried over.
        if (downloadInfo == null || packInfo.getPackType() != downloadInfo.getPackType()) {
            downloadInfo = new PackDownloadInfo(packInfo);
        }
        // The id from packInfo is filled in only when the info has none, so an existing id is
        // kept.
        if (TextUtils.isEmpty(downloadInfo.id)) {
            downloadInfo.id = packInfo.getId();
        }
        // Extras are merged into the info, with new keys overwriting old ones.
        downloadInfo.addExtras(extras);
        return downloadInfo;
    }

    /**
     * 获取包内的所有下载信息
     *
     * @return 返回下载信息{@link PackDownloadInfo}的列表。
     */
    public List getAllDownloadInfos(boolean ignoreWaiting) {
        List<String> packNames = spStore.allKeys();
        // Returns null, not an empty list, when no keys are stored.
        if (packNames == null || packNames.size() == 0) {
            return null;
        }
        List downloadInfos = new ArrayList();
        for (String packName : packNames) {
            BasePackDownloadInfo info = getDownloadInfo(packName);
            if (info == null) {
                continue;
            }
            // Skips infos that have neither a known size nor any downloaded bytes.
            if (info.getDownloadSize() == 0 && info.getDownloadedSize() == 0) {
                continue;
            }
            // Unless ignoreWaiting is true, packs that are queued or downloading are left out.
            if (!ignoreWaiting && PackDownloadManage.getInstance().isInQueue(packName)) {
                continue;
            }
            downloadInfos.add(info);
        }
        return downloadInfos;
    }

    /**
     * 获取下载信息。
     *
     * @param packName 下载的包名。
     * @return 返回下载信息{@link PackDownloadInfo}。
     */
    public PackDownloadInfo getDownloadInfo(String packName) {
        PackDownloadInfo info = (PackDownloadInfo) infoCache.get(packName);
        if (info == null) {
            try {
                // An empty default stands for a missing key. Parse errors are printed and give
                // null, and failed or empty lookups are not cached, so the next call reads storage
                // again.
                String json = spStore.getString(packName, "");
                if (!TextUtils.isEmpty(json)) {
                    info = JsonUtil.fromJson(json, PackDownloadInfo.class);
                }
                if (info != null) {
                    infoCache.put(packName, info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 移除下载信息。
     *
     * @param packName 下载需删除的包名。
     */
    public void removeDownloadInfo(String packName) {
        if (TextUtils.isEmpty(packName)) {
            return;
        }
        infoCache.remove(packName);
        spStore.remove(packName);
    }

    /**
     * 存储下载信息。
     *
     * @param info 下载的信息{@link PackDownloadInfo}。
     */
    public void saveDownloadInfo(PackDownloadInfo info) {
        if (info == null) {
            return;
        }
        // Saving with status 10 or 3 clears a paused mark for the pack.
        if (pausedKeys.contains(info.getPackName()) && (info.getStatus() == 10 || info.getStatus() == 3)) {
            pausedKeys.remove(info.getPackName());
        }
        // The cache holds this same object, so later changes to it show through getDownloadInfo
        // even before the next save.
        infoCache.put(info.getPackName(), info);
        spStore.putString(info.getPackName(), JsonUtil.toJson(info));
    }

    static class DownloadInfoSp extends BaseSpUtil {

        @Override
        protected String getSpName() {
            return "PackManager_DownloadInfo";
        }

    }
}
