/*
 * A facade over the pack data managers. It says whether a pack is local, default or up to date,
 * builds one list from download records and local pack records, and sums their local size.
 * getPackList merges PackDownloadDataManager's records with PackDataManager's, and a local record
 * replaces the download record of the same pack. isUpToDate falls back to a default-pack check
 * when no local record exists, comparing the bundled MD5 with the one PackFileManager holds.
 */
package com.ralbetec.jalnoren.packmanager;

import android.text.TextUtils;

import com.ralbetec.jalnoren.packmanager.data.DefaultPackManager;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadDataManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.template.IBasePackInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 管理整个组件，封装对外接口
 */

public class PackManager {
    private static PackManager INSTANCE = new PackManager();
    List packInfoList = new ArrayList<>();
    List packKeyList = new ArrayList<>();

    public static PackManager getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultPack(String packName) {
        return DefaultPackManager.getInstance().isDefaultPack(packName);
    }

    private boolean isDefaultPackValid(String packName) {
        // A missing default record gives false. An empty bundled MD5, no local copy, or an empty
        // stored MD5 each give true. Otherwise the two MD5s must match, so bundled "a1" against
        // stored "b2" gives false.
        LocalPackInfo defaultPackInfo = DefaultPackManager.getInstance().getDefaultPackInfo(packName);
        if (defaultPackInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(defaultPackInfo.getMd5())) {
            return true;
        }

        if (!isLocalPack(packName)) {
            return true;
        }

        String oldMd5 = PackFileManager.getInstance().getPackMd5(packName);
        if (TextUtils.isEmpty(oldMd5)) {
            return true;
        }

        if (TextUtils.equals(defaultPackInfo.getMd5(), oldMd5)) {
            return true;
        }

        return false;
    }

    public boolean isLocalPack(String packName) {
        return PackDataManager.getInstance().contain(0, packName);
    }

    public List getPackList(boolean includeDownload,
                            boolean includeFile,
                            boolean includeDefaultPack) {
        List<IBasePackInfo> packList = new ArrayList<>();

        try {
            List<String> packNames = new ArrayList<>();
            List<PackDownloadInfo> downloadList = PackDownloadDataManager.getInstance().getAllDownloadInfos(includeDownload);
            if (downloadList != null && downloadList.size() > 0) {
                // Downloads are sorted newest first: a record started at 200 comes before one
                // started at 100, because o2 is compared with o1.
                Collections.sort(downloadList, new Comparator<PackDownloadInfo>() {
                    @Override
                    public int compare(PackDownloadInfo o1, PackDownloadInfo o2) {
                        return Long.compare(o2.getStartTime(), o1.getStartTime());
                    }
                });
                for (PackDownloadInfo item : downloadList) {
                    // Records with status 0 or 1 are left out. Each kept record is appended in
                    // sorted order and its pack name is noted once for the merge below.
                    if (item.getStatus() != 1 && item.getStatus() != 0) {
                        packList.add(item);
                        if (!packNames.contains(item.getPackName())) {
                            packNames.add(item.getPackName());
                        }
                    }
                }
            }

            List<LocalPackInfo> local = PackDataManager.getInstance().getLocalInfoList(includeFile, includeDefaultPack);
            if (local != null && local.size() > 0) {
                // Local records are sorted oldest operation first, the opposite direction to the
                // downloads.
                Collections.sort(local, new Comparator<LocalPackInfo>() {
                    @Override
                    public int compare(LocalPackInfo o1, LocalPackInfo o2) {
                        return Long.compare(o1.getOperateTime(), o2.getOperateTime());
                    }
                });

                for (LocalPackInfo item : local) {
                    // When a pack also has a download record, the record fetched by key is removed
                    // so the local entry takes its place at the end. Removal relies on the fetched
                    // object equalling the one added earlier, and a null fetch leaves the list
                    // unchanged.
                    if (packNames.contains(item.getKey())) {
                        PackDownloadInfo downloadItem = PackDownloadDataManager.getInstance().getDownloadInfo(item.getKey());
                        if (downloadItem != null) {
                            packList.remove(downloadItem);
                        }
                    }

                    // Every local record is appended, so the result holds the kept download
                    // records first and then all local ones.
                    packList.add(item);
                }
            }
        } catch (Exception e) {
            // On any exception the entries collected so far are returned, possibly a partial list
            // but never null.
            e.printStackTrace();
        }

        return packList;
    }

    public long getTotalLocalSize() {
        // Download records are excluded and file and default packs included, then getLocalSize is
        // summed over every returned entry.
        List<IBasePackInfo> data = getPackList(false, true, true);

        long totalSize = 0L;
        if (data != null && data.size() != 0) {
            Iterator iterator = data.iterator();

            while (iterator.hasNext()) {
                IBasePackInfo item = (IBasePackInfo) iterator.next();
                totalSize += item.getLocalSize();
            }
        }

        return totalSize;
    }

    public boolean isUpToDate(String key) {
        LocalPackInfo info = PackDataManager.getInstance().getLocalPackInfo(key);
        if (info == null) {
            // Only a missing record for a default pack goes through isDefaultPackValid; in every
            // other case the stored record decides.
            if (isDefaultPack(key)) {
                // 默认包的md5与本地记录不一致时，视为需要重新下载
                return isDefaultPackValid(key);
            } else {
                return false;
            }
        }

        return info.isUpToDate();
    }

}
