/*
 * Keeps the record of packs stored on the device and fans changes out to every registered
 * IPackDataManager. Each record lives both in an in-memory map and as JSON in a preferences store
 * keyed by pack key; reads try memory first, then decode from the store and promote valid entries
 * into memory. Saving writes both copies and then tells each manager to add the pack; removing
 * drops both copies, deletes the pack's files inline or on ThreadManager, and then tells the
 * managers to remove it. Managers register through addDataManager, keyed by their data type, where
 * type 0 in the query methods means every registered manager.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.engine.GameAssetsDownloadEngine;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileNetData;
import com.ralbetec.jalnoren.packmanager.template.IPackDataManager;
import com.ralbetec.jalnoren.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子包列表管理类
 *
 * <br> 基本说明：
 * 解耦设计，调用者传递配置类型即可
 * packDataManagerMap中存放各种实现类
 * 子包删除逻辑：删除回调通知各个配置实现类，各个配置实现类如果存在则删除，并发出删除回调
 */
public class PackDataManager implements IPackDataManager.DataUpdateListener {
    public static final String TAG = "PackManager";

    /**
     * Visitor used by listPackDataManager so each fan-out builds only the per-manager call.
     */
    interface ListCallback {
        void onCallback(IPackDataManager packDataManager);
    }

    /**
     * Eager singleton; every caller shares the maps and store below through getInstance.
     */
    private static PackDataManager INSTANCE = new PackDataManager();
    /**
     * Keyed by each manager's getDataType(); a later manager with the same type replaces the
     * earlier one.
     */
    Map<Integer, IPackDataManager> packDataManagerMap = new HashMap<>();
    /**
     * In-memory mirror of gameInfoSp, filled lazily by getLocalPackInfoImpl and written by
     * saveLocalInfo.
     */
    Map<String, LocalPackInfo> localGameInfoMap = new HashMap<>();
    /**
     * Persisted copy: pack key to LocalPackInfo JSON.
     */
    LocalGameInfoSp gameInfoSp = new LocalGameInfoSp();

    public static PackDataManager getInstance() {
        return INSTANCE;
    }

    private void removeGameInfoImpl(LocalPackInfo localGameInfo, boolean async) {
        removeGameInfoImpl(localGameInfo, async, true);
    }

    /**
     * Clears the in-memory and persisted entries at once, before any file work, so lookups stop
     * finding the pack even while async deletion is still pending; notify false lets batch callers
     * send one removePacks call instead of one removePack per key.
     */
    private void removeGameInfoImpl(final LocalPackInfo localGameInfo, boolean async, final boolean notify) {
        if (localGameInfo != null) {
            localGameInfoMap.remove(localGameInfo.getKey());
            gameInfoSp.remove(localGameInfo.getKey());
            // Reports the pack to PackStateManager through onError under its key as part of
            // removal.
            PackStateManager.getInstance().onError(localGameInfo.getKey());
            if (async) {
                ThreadManager.run(new Runnable() {
                    @Override
                    public void run() {
                        // Records with downloadType 1 also have their data dropped from
                        // GameAssetsDownloadEngine before the root path is deleted.
                        if (localGameInfo.downloadType == 1) {
                            GameAssetsDownloadEngine.getInstance().deletePack(localGameInfo.getKey());
                        }
                        PackHelper.deletePath(localGameInfo.getRootPath());
                        if (notify) {
                            notifyGameRemove(localGameInfo.getKey());
                        }
                    }
                });
            } else {
                if (localGameInfo.downloadType == 1) {
                    GameAssetsDownloadEngine.getInstance().deletePack(localGameInfo.getKey());
                }
                PackHelper.deletePath(localGameInfo.getRootPath());
                if (notify) {
                    notifyGameRemove(localGameInfo.getKey());
                }
            }
        }
    }

    /**
     * Synchronous single removal with per-key notification; empty or unknown keys do nothing.
     */
    public void removeGameInfo(String packKey) {
        removeGameInfoImpl(packKey, false, true);
    }

    /**
     * Async single removal; notification to the managers runs on the background task after the
     * files are deleted.
     */
    private void removeGameInfoImpl(String packKey, boolean async) {
        removeGameInfoImpl(packKey, async, true);
    }

    /**
     * Removes every key without per-key notification, then sends the whole list once to every
     * manager through removePacks; a null or empty list does nothing.
     */
    public void removeGameInfo(List<String> keyList) {
        if (keyList != null && keyList.size() != 0) {
            for (String key : keyList) {
                removeGameInfoImpl(key, false, false);
            }
            final List<String> finalKeyList = keyList;
            listPackDataManager(0, new ListCallback() {
                @Override
                public void onCallback(IPackDataManager packDataManager) {
                    packDataManager.removePacks(finalKeyList);
                }
            });
        }
    }

    public void removeGameInfoAsync(String packKey) {
        removeGameInfoImpl(packKey, true);
    }

    /**
     * File deletion for each key and the final batch removePacks are each queued on ThreadManager;
     * the in-memory and persisted entries are cleared before this method returns.
     */
    public void removeGameInfoAsync(final List<String> keyList) {
        if (keyList != null && keyList.size() != 0) {
            for (String key : keyList) {
                removeGameInfoImpl(key, true, false);
            }
            ThreadManager.run(new Runnable() {
                @Override
                public void run() {
                    listPackDataManager(0, new ListCallback() {
                        @Override
                        public void onCallback(IPackDataManager packDataManager) {
                            packDataManager.removePacks(keyList);
                        }
                    });
                }
            });
        }
    }

    private void removeGameInfoImpl(String packKey, boolean async, boolean notify) {
        if (!TextUtils.isEmpty(packKey)) {
            // ignoreCheck is true so the lookup skips the isNotRemoved check, which would itself
            // start a removal and return null.
            LocalPackInfo localPackInfo = getLocalPackInfoImpl(packKey, true);
            if (localPackInfo != null) {
                removeGameInfoImpl(localPackInfo, async, notify);
            }
        }
    }

    public PackInfo<?> getPackInfo(String packKey) {
        return getPackInfo(0, packKey);
    }

    /**
     * With dataType 0 managers are asked in map iteration order and the first non-null PackInfo
     * wins; otherwise only the manager for that type is asked, and null comes back when no manager
     * matches or none knows the key.
     */
    public PackInfo<?> getPackInfo(int dataType, String packKey) {
        if (packDataManagerMap != null && packDataManagerMap.size() != 0) {
            // 0 表示遍历所有数据管理类
            if (dataType == 0) {
                PackInfo<?> packInfo = null;
                for (IPackDataManager packDataManager : packDataManagerMap.values()) {
                    if (packDataManager != null) {
                        packInfo = packDataManager.getPackInfo(packKey);
                    }
                    if (packInfo != null) {
                        return packInfo;
                    }
                }
            } else {
                IPackDataManager packDataManager = packDataManagerMap.get(dataType);
                if (packDataManager != null) {
                    return packDataManager.getPackInfo(packKey);
                }
            }
        }
        return null;
    }

    /**
     * Decodes the persisted JSON; a missing entry, an empty string or a parse failure all give
     * null.
     */
    private LocalPackInfo getLocalPackInfoFromCache(String packKey) {
        String content = gameInfoSp.getString(packKey, "");
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            try {
                return JsonUtil.fromJson(content, LocalPackInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Type 0 calls back once per registered manager; any other type calls back once with whatever
     * the map holds, which can be null, so callbacks used with a specific type check for null.
     */
    private void listPackDataManager(int dataType, ListCallback callback) {
        if (callback != null && packDataManagerMap != null && packDataManagerMap.size() != 0) {
            if (dataType == 0) {
                for (IPackDataManager packDataManager : packDataManagerMap.values()) {
                    callback.onCallback(packDataManager);
                }
            } else {
                callback.onCallback(packDataManagerMap.get(dataType));
            }
        }
    }

    /**
     * 添加数据管理接口
     */
    public void addDataManager(IPackDataManager dataManager) {
        if (dataManager == null) {
            return;
        }
        // Registers this as the manager's update listener, then stores it under its data type.
        dataManager.setDataUpdateListener(this);
        packDataManagerMap.put(dataManager.getDataType(), dataManager);
    }

    /**
     * Clears only local pack records, in memory and persisted; registered managers and
     * PackExtraInfoManager data stay.
     */
    public void clearAll() {
        localGameInfoMap.clear();
        gameInfoSp.clearAll();
    }

    /**
     * Type 0 is true if any manager reports isValidPack for the key; an unregistered specific type
     * gives false.
     */
    public boolean contain(int dataType, String packKey) {
        if (dataType == 0) {
            for (IPackDataManager packDataManager : packDataManagerMap.values()) {
                if (packDataManager.isValidPack(packKey)) {
                    return true;
                }
            }
        } else {
            IPackDataManager packDataManager = packDataManagerMap.get(dataType);
            if (packDataManager != null) {
                return packDataManager.isValidPack(packKey);
            }
        }
        return false;
    }

    /**
     * Walks every persisted key; a record is kept only if it is up to date or includeNotUpToDate
     * is set, and only if its open time is nonzero or includeUnopened is set. Each lookup goes
     * through getLocalPackInfo, so a record that fails the isNotRemoved check is removed during
     * the walk.
     */
    public List<LocalPackInfo> getLocalInfoList(boolean includeNotUpToDate, boolean includeUnopened) {
        List<String> keyList = gameInfoSp.allKeys();
        if (keyList != null && keyList.size() != 0) {
            List<LocalPackInfo> localPackInfoList = new ArrayList<>();
            for (String key : keyList) {
                LocalPackInfo localGameInfo = getLocalPackInfo(key);
                if (localGameInfo != null) {
                    if (includeNotUpToDate || localGameInfo.isUpToDate()) {
                        if (includeUnopened || localGameInfo.getOpenTime() != 0) {
                            localPackInfoList.add(localGameInfo);
                        }
                    }
                }
            }
            return localPackInfoList;
        }
        // Null, not an empty list, when nothing is persisted; a non-empty store whose records are
        // all filtered out yields an empty list.
        return null;
    }

    public LocalPackInfo getLocalPackInfo(String packKey) {
        if (TextUtils.isEmpty(packKey)) {
            return null;
        }
        return getLocalPackInfoImpl(packKey, false);
    }

    /**
     * Lookup order is memory map, then persisted JSON; with ignoreCheck false a found record is
     * then checked with PackHelper.isNotRemoved, and on failure it is removed asynchronously with
     * notification and null is returned.
     */
    public LocalPackInfo getLocalPackInfoImpl(String packKey, boolean ignoreCheck) {
        if (TextUtils.isEmpty(packKey)) {
            return null;
        }
        LocalPackInfo localPackInfo = localGameInfoMap.get(packKey);
        if (localPackInfo == null) {
            localPackInfo = getLocalPackInfoFromCache(packKey);
            if (localPackInfo != null) {
                // Only available records are cached in memory, after PackHelper.deleteOldVersions
                // runs on them; an unavailable one is erased from the store, yet the decoded
                // object is still returned for this call.
                if (localPackInfo.isAvailable()) {
                    PackHelper.deleteOldVersions(localPackInfo);
                    localGameInfoMap.put(packKey, localPackInfo);
                } else {
                    gameInfoSp.remove(packKey);
                }
            }
        }
        if (localPackInfo != null && !ignoreCheck) {
            if (!PackHelper.isNotRemoved(packKey)) {
                removeGameInfoImpl(localPackInfo, true, true);
                return null;
            }
        }
        return localPackInfo;
    }

    public List<String> getSilentDownloadDataList() {
        return null;
    }

    /**
     * Saves each non-null record unless isInstall already finds its files for that key, so
     * existing installs are not overwritten.
     */
    public void importLocalData(List<LocalPackInfo> list) {
        if (list != null && list.size() != 0) {
            for (LocalPackInfo localPackInfo : list) {
                if (localPackInfo == null) {
                    continue;
                }
                if (isInstall(localPackInfo.getKey())) {
                    continue;
                }
                saveLocalInfo(localPackInfo);
            }
        }
    }

    /**
     * Asks every manager to loadCachedPacks, catching each manager's exception so one failure does
     * not stop the rest, and only afterwards marks GameAssetsDownloadEngine local-ready.
     */
    public void initData() {
        listPackDataManager(0, new ListCallback() {
            @Override
            public void onCallback(IPackDataManager packDataManager) {
                if (packDataManager != null) {
                    try {
                        packDataManager.loadCachedPacks();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        GameAssetsDownloadEngine.getInstance().markLocalReady();
    }

    /**
     * Installed means a record exists after the isNotRemoved check, its resource path exists, and
     * its language path is either empty or exists too.
     */
    public boolean isInstall(String packKey) {
        LocalPackInfo localPackInfo = getLocalPackInfo(packKey);
        if (localPackInfo == null) {
            return false;
        }
        String dataPath = localPackInfo.getResourcePath();
        String language = localPackInfo.getLanguagePath();
        return FileUtils.pathExists(dataPath) && (TextUtils.isEmpty(language) || FileUtils.pathExists(language));
    }

    /**
     * Sent to every registered manager after a single-key removal with notify set.
     */
    public void notifyGameRemove(final String packKey) {
        listPackDataManager(0, new ListCallback() {
            @Override
            public void onCallback(IPackDataManager packDataManager) {
                packDataManager.removePack(packKey);
            }
        });
    }

    /**
     * 子包打开，更新子包数据
     */
    public void onGameOpen(int type, final String classifyId, final String key, final String view) {
        // The open time is written both under the plain key and under key#view by
        // PackExtraInfoManager; then the managers for type, or all of them for 0, get
        // onDataChanged.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        PackExtraInfoManager.getInstance().setOpenTime(key, view, System.currentTimeMillis());
        listPackDataManager(type, new ListCallback() {
            @Override
            public void onCallback(IPackDataManager packDataManager) {
                if (packDataManager != null) {
                    packDataManager.onDataChanged(classifyId, key);
                }
            }
        });
    }

    public void refreshLocalInfo(int type) {
        // Looks up exactly this type; 0 is not expanded to all managers here.
        IPackDataManager packDataManager = packDataManagerMap.get(type);
        if (packDataManager != null) {
            packDataManager.initData();
        }
    }

    /**
     * Used for both new and updated records: memory, persisted JSON, then addPack on every
     * manager.
     */
    public void saveLocalInfo(final LocalPackInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        localGameInfoMap.put(gameInfo.getKey(), gameInfo);
        gameInfoSp.putString(gameInfo.getKey(), JsonUtil.toJson(gameInfo));
        listPackDataManager(0, new ListCallback() {
            @Override
            public void onCallback(IPackDataManager packDataManager) {
                packDataManager.addPack(gameInfo.getKey());
            }
        });
    }

    /**
     * Returns true when a record was saved. An existing record is updated in place only when the
     * download has no config, the stored downloadType equals the download's mode, and that type is
     * not 1; every other case builds a fresh LocalPackInfo. An unavailable result sets a
     * PackDownloadError on packDownloadInfo and returns false, and any exception is caught and
     * reported the same way.
     */
    public boolean updateLocalGameInfo(final PackDownloadInfo packDownloadInfo) {
        if (packDownloadInfo == null) {
            return false;
        }
        try {
            LocalPackInfo localPackInfoImpl = getLocalPackInfo(packDownloadInfo.getPackName());
            if (packDownloadInfo.getDownloadConfig() == null && localPackInfoImpl != null && localPackInfoImpl.downloadType == packDownloadInfo.getMode()
                    && localPackInfoImpl.downloadType != 1) {
                localPackInfoImpl.update(packDownloadInfo);
                if (localPackInfoImpl.isAvailable()) {
                    saveLocalInfo(localPackInfoImpl);
                } else {
                    // An existing record that became unavailable is removed with its files, not
                    // kept half-updated.
                    removeGameInfoImpl(localPackInfoImpl, true, true);
                    packDownloadInfo.setError(new PackDownloadError("子包更新异常", 0, localPackInfoImpl.getErrorMsg()));
                    LogUtil.e(TAG, "updateLocalGameInfo", "本地子包信息更新失败：" + localPackInfoImpl.errorMsg);
                    return false;
                }
            } else {
                LocalPackInfo localPackInfo = new LocalPackInfo(packDownloadInfo);
                if (localPackInfo.isAvailable()) {
                    saveLocalInfo(localPackInfo);
                } else {
                    packDownloadInfo.setError(new PackDownloadError("子包更新异常", 0, localPackInfo.getErrorMsg()));
                    LogUtil.e(TAG, "updateLocalGameInfo", "本地子包信息更新失败：" + localPackInfo.errorMsg);
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            packDownloadInfo.setError(new PackDownloadError("代码异常", 0, e.getMessage()));
            LogUtil.e(TAG, "updateLocalGameInfo", "子包更新异常：" + e.getMessage());
            return false;
        }
    }

    public void updatePackInfo(int type, List<PackInfo> packList) {
        if (packList == null || packList.size() == 0) {
            return;
        }
        // DisablePackManager is refreshed before records are merged, and any Throwable there is
        // swallowed so the merge still runs.
        try {
            DisablePackManager.getInstance().refresh();
        } catch (Throwable throwable) {
        }
        for (PackInfo packInfo : packList) {
            if (packInfo == null) {
                continue;
            }
            // Only packs that already have a local record are merged and re-saved; others are
            // skipped.
            LocalPackInfo localPackInfo = getLocalPackInfo(packInfo.getKey());
            if (localPackInfo == null) {
                continue;
            }
            localPackInfo.update(packInfo);
            getInstance().saveLocalInfo(localPackInfo);
        }
    }

    /**
     * Forwards non-empty per-file network data to PackFileManager; getMd5 and getPackType in
     * PackInfo read from there.
     */
    public void updatePackMD5(List<PackFileNetData> packFileNetDataList) {
        if (packFileNetDataList != null && packFileNetDataList.size() != 0) {
            PackFileManager.getInstance().update(packFileNetDataList);
        }
    }

    /**
     * Preferences file that holds the LocalPackInfo JSON entries.
     */
    static class LocalGameInfoSp extends BaseSpUtil {
        @Override
        protected String getSpName() {
            return "PackManager_LocalInfo";
        }
    }
}
