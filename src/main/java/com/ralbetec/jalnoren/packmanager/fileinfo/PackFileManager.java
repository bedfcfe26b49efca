/*
 * Keeps one record per pack name for each sub-pack: its file MD5, download URLs, sizes and
 * per-language resource MD5. Records are stored as JSON in a preferences store and cached in
 * memory through soft references. The update overloads write records, either from a download
 * description or from server data that refreshPackFileInfo fetches. Each successful write stores
 * the JSON and drops the cached copy, so the next getPackFileItem rereads and reparses it. Server
 * data is also checked against the local pack info; with forceUpdate set, packs whose MD5 changed
 * have their downloads cancelled and their local data removed.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;
import com.ralbetec.jalnoren.packmanager.CustomConfig;
import com.ralbetec.jalnoren.packmanager.PackDomainProvider;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadManage;
import com.ralbetec.jalnoren.packmanager.net.PackApiManager;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileInfoRequestParam;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileNetData;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileNetInfoItem;
import com.ralbetec.jalnoren.packmanager.net.data.PackServerResult;
import com.ralbetec.jalnoren.utils.LanguageUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子包文件MD5信息管理
 */
public class PackFileManager {
    /**
     * Single shared instance, created eagerly when the class loads; getInstance only returns it.
     */
    private static PackFileManager INSTANCE = new PackFileManager();

    /**
     * Supplies the store name the base class uses for these records; each key is a pack name and
     * each value is that record's JSON.
     */
    static class PackMd5Sp extends BaseSpUtil {
        @Override
        protected String getSpName() {
            return "PackManager_Md5";
        }
    }

    /**
     * Durable copy of every record; the soft-reference map below is only a cache in front of it,
     * so a cleared reference just causes a reread.
     */
    private PackMd5Sp spUtl = new PackMd5Sp();
    /**
     * 存放子包信息的Map
     */
    private Map<String, SoftReference<PackFileItem>> packFileMap = new HashMap<>();
    private List<String> hasRefreshPackList = new ArrayList<>();

    public static PackFileManager getInstance() {
        return INSTANCE;
    }

    /**
     * Applies a server batch. Each non-null entry is first stored as a file record. If a local
     * pack info exists for its key, that info is checked against the new pack and language MD5 and
     * saved back. Keys whose pack MD5 still differs from the local MD5 after checkUpdate are
     * collected, but only when CustomConfig.forceUpdate is set; a language-only change is just
     * logged. Null or empty input does nothing.
     */
    public void update(@Nullable List<PackFileNetData> fileNetInfoList) {
        if (fileNetInfoList == null || fileNetInfoList.size() == 0) {
            return;
        }

        List<String> deleteSameMd5FileList = new ArrayList<>();
        for (PackFileNetData fileNetInfo : fileNetInfoList) {
            if (fileNetInfo == null) {
                continue;
            }
            update(fileNetInfo);
            LocalPackInfo infoLocal = PackDataManager.getInstance().getLocalPackInfo(fileNetInfo.getKey());
            if (infoLocal == null) {
                continue;
            }
            // checkUpdate receives both new MD5 values, isUpToDate below reflects its outcome, and
            // the info is saved whichever branch follows.
            infoLocal.checkUpdate(fileNetInfo.getPackMd5(), fileNetInfo.getLangMd5());
            PackDataManager.getInstance().saveLocalInfo(infoLocal);

            if (infoLocal.isUpToDate()) {
                LogUtil.e("PackManager", "updateLocalPackInfo:不需要更新：", infoLocal);
            } else {
                LogUtil.json().log("PackManager", "updateLocalPackInfo", "子包需要更新：" + infoLocal);
                //子包MD5更新后，删除子包文件，重新下载
                if (!TextUtils.equals(infoLocal.getMd5(), fileNetInfo.getPackMd5())) {
                    // Example: local MD5 a1 and server MD5 b2 differ, so with forceUpdate the key
                    // is queued for deletion; without it the old file stays and only logs are
                    // written.
                    if (CustomConfig.forceUpdate) {
                        LogUtil.d("PackManager", "updateLocalPackInfo", "子包需要更新,删除子包!!!：" + infoLocal.getKey() + " MD5:" + infoLocal.getMd5() + "/" + fileNetInfo.getPackMd5());
                        deleteSameMd5FileList.add(infoLocal.getKey());
                    } else {
                        LogUtil.d("PackManager", "updateLocalPackInfo", "子包需要更新：不删除子包");
                        LogUtil.d("PackManager", "updateLocalPackInfo", "子包需要更新,不删除子包：" + infoLocal.getKey() + " MD5:" + infoLocal.getMd5() + "/" + fileNetInfo.getPackMd5());
                    }
                } else {
                    LogUtil.d("PackManager", "updateLocalPackInfo", "子包语言资源需要更新：" + infoLocal.getKey());
                }
            }
        }
        // Cancelling and removal run once for the whole batch after the loop, so a batch with no
        // collected keys skips both calls.
        if (deleteSameMd5FileList.size() > 0) {
            PackDownloadManage.getInstance().cancelList(deleteSameMd5FileList);
            PackDataManager.getInstance().removeGameInfo(deleteSameMd5FileList);
        }
    }

    /**
     * Builds the record from one download description. A missing record, or one whose pack type or
     * pack MD5 differs, is replaced by a new record holding the single pack URL; a matching record
     * keeps its existing pack fields. Either way the language entry is then set from the device
     * language and the download's language, MD5, URL and size, and the record is saved.
     */
    public void update(@NonNull PackDownloadFileInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }

        // Looked up through the cache or the store, so a previously saved record is reused when it
        // still matches.
        PackFileItem packFileItem = getPackFileItem(downloadInfo.getPackName());
        if (packFileItem == null
                || packFileItem.packType != downloadInfo.getPackType()
                || !TextUtils.equals(packFileItem.getPackMd5(), downloadInfo.getPackMD5())) {
            // Arrays.asList wraps the one URL so the record holds a list, the same shape server
            // data provides.
            packFileItem = new PackFileItem(downloadInfo.getPackName(), downloadInfo.getPackMD5()
                    , Arrays.asList(downloadInfo.getPackUrl()),
                    downloadInfo.getPackFileSize(), downloadInfo.getVersionCode());
            packFileItem.packType = downloadInfo.getPackType();
            packFileItem.sourceType = downloadInfo.getSourceType();
        }
        packFileItem.setLangMD5(LanguageUtil.getLanguage()
                , downloadInfo.getLanguage()
                , downloadInfo.getLangMD5()
                , Arrays.asList(downloadInfo.getLangUrl()), downloadInfo.getLangFileSize());

        saveData(packFileItem);

    }

    /**
     * Stores server data for one pack. The same type-and-MD5 test as the download variant decides
     * between a fresh record and the existing one. Unlike that variant, a matching record still
     * gets its URLs, size and version code refreshed through updatePackInfo. The argument is
     * dereferenced without a null check, so callers must pass non-null data.
     */
    public void update(@NonNull PackFileNetData fileNetInfo) {
        String key = fileNetInfo.getPackName();
        PackFileItem packFileItem = getPackFileItem(key);
        //子包不一致
        if (packFileItem == null
                || packFileItem.packType != fileNetInfo.getPackType()
                || !TextUtils.equals(packFileItem.getPackMd5(), fileNetInfo.getPackMd5())) {
            packFileItem = new PackFileItem(key
                    , fileNetInfo.getPackMd5()
                    , fileNetInfo.getPackDownloadList()
                    , fileNetInfo.getPackFileSize()
                    , fileNetInfo.getVersionCode());
            packFileItem.packType = fileNetInfo.getPackType();
            packFileItem.sourceType = fileNetInfo.getPackSourceType();
        } else {
            //子包一致更新文件信息
            packFileItem.updatePackInfo(fileNetInfo.getPackMd5()
                    , fileNetInfo.getPackDownloadList()
                    , fileNetInfo.getPackFileSize()
                    , fileNetInfo.getVersionCode());
        }

        //更新语言看md5是否一致
        packFileItem.setLangMD5(LanguageUtil.getLanguage()
                , fileNetInfo.getLanguage()
                , fileNetInfo.getLangMd5()
                , fileNetInfo.getLangDownloadList()
                , fileNetInfo.getLangFileSize());
        // saveData also evicts the cached reference, so the next read parses the stored JSON
        // instead of reusing this object.
        saveData(packFileItem);
    }

    /**
     * 获取某一语言的MD5值
     *
     * @param packName
     * @return
     */
    @Nullable
    public String getLangMd5(@NonNull String packName) {
        // Uses the device's current language; returns null when no record exists for the pack.
        PackFileItem packFileInfo = getPackFileItem(packName);
        if (packFileInfo != null) {
            return packFileInfo.getLangMd5(LanguageUtil.getLanguage());
        }
        return null;
    }

    /**
     * 获取某一子包需要下载的文件大小 包含子包文件和语言资源
     *
     * @param packName
     * @return
     */
    public long getPackNeedDownloadSize(@NonNull String packName) {
        // Asks the record for the current language; a missing record yields 0 rather than an
        // error.
        PackFileItem packFileInfo = getPackFileItem(packName);
        if (packFileInfo == null) {
            return 0L;
        } else {
            return packFileInfo.getNeedDownloadSize(LanguageUtil.getLanguage());
        }
    }

    /**
     * Same as the single-argument form, but for an explicit language instead of the device
     * language.
     */
    @Nullable
    public String getLangMd5(@NonNull String packName, @NonNull String language) {
        PackFileItem packFileInfo = getPackFileItem(packName);
        if (packFileInfo != null) {
            return packFileInfo.getLangMd5(language);
        }
        return null;
    }

    /**
     * Explicit-language form of getPackNeedDownloadSize; returns 0 when no record exists.
     */
    public long getPackNeedDownloadSize(@NonNull String packName, @NonNull String language) {
        PackFileItem packFileInfo = getPackFileItem(packName);
        if (packFileInfo == null) {
            return 0L;
        } else {
            return packFileInfo.getNeedDownloadSize(language);
        }
    }

    /**
     * 从sp中取数据
     *
     * @return
     */
    private PackFileItem importDataFromSp(@NonNull String packName) {
        // An empty name or an absent entry returns null without touching the cache.
        if (TextUtils.isEmpty(packName)) {
            return null;
        }
        String data = spUtl.getString(packName, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        PackFileItem masterPack = null;
        try {
            // A parsed record is cached under a soft reference, so repeat lookups skip JSON
            // parsing until memory pressure clears it.
            masterPack = JsonUtil.fromJson(data, PackFileItem.class);
            if (masterPack != null) {
                packFileMap.put(packName, new SoftReference<>(masterPack));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable JSON is deleted from the store, so later lookups find nothing and return
            // null instead of failing again; this call also returns null.
            spUtl.remove(packName);
        }
        return masterPack;
    }

    /**
     * 数据存储到sp中。data为空时不存储
     *
     * @param data
     */
    private void saveData(@NonNull PackFileItem data) {
        // Writes the record's JSON under its pack name, then drops the cached entry rather than
        // caching this object. If serialization or the write throws, the old cache entry stays in
        // place.
        if (data == null) {
            return;
        }
        try {
            spUtl.putString(data.packName, JsonUtil.toJson(data));
            packFileMap.remove(data.packName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取语言资源下载地址
     *
     * @return
     */
    @Nullable
    public List<String> getLangDownloadUrlList(@NonNull String packName) {
        // Returns URLs only when the record has its pack MD5 info; a record without it is treated
        // like a missing one and gives null.
        PackFileItem packFileInfo = getPackFileItem(packName);
        if (packFileInfo != null && packFileInfo.getPackMD5Info() != null) {
            return packFileInfo.getLangDownloadUrlList();
        }
        return null;
    }

    /**
     * 获取母包下载地址
     *
     * @return
     */
    @Nullable
    public List<String> getPackDownloadUrlList(@NonNull String packName) {
        // Same guard as getLangDownloadUrlList, applied to the pack's own download URLs.
        PackFileItem packFileInfo = getPackFileItem(packName);
        if (packFileInfo != null && packFileInfo.getPackMD5Info() != null) {
            return packFileInfo.getPackDownloadUrlList();
        }
        return null;
    }

    @Nullable
    public PackFileItem getPackFileItem(@NonNull String packName) {
        // Cache first, store second: a missing map entry and a soft reference cleared by the
        // garbage collector both fall through to importDataFromSp, which re-caches what it parses.
        SoftReference<PackFileItem> reference = packFileMap.get(packName);
        PackFileItem packFileInfo = null;
        if (reference != null) {
            packFileInfo = reference.get();
        }
        if (packFileInfo == null) {
            packFileInfo = importDataFromSp(packName);
        }
        return packFileInfo;
    }

    /**
     * 获取母包的MD5
     *
     * @return
     */
    @Nullable
    public String getPackMd5(@NonNull String packName) {
        PackFileItem packFileInfo = getPackFileItem(packName);
        if (packFileInfo != null) {
            return packFileInfo.getPackMd5();
        }
        return null;
    }

    /**
     * 获取母包下载包的总大小 包含子包文件和语言资源
     */
    public long getPackTotalSize(@NonNull String packName) {
        // Sums the pack file size and the current language's resource size, e.g. 50,000,000 +
        // 4,000,000 = 54,000,000; returns 0 when no record exists.
        PackFileItem packFileInfo = getPackFileItem(packName);
        if (packFileInfo == null) {
            return 0L;
        } else {
            return packFileInfo.getPackFileSize() + packFileInfo.getLangFileSize(LanguageUtil.getLanguage());
        }
    }

    public int getPackType(@NonNull String packName) {
        PackFileItem packFileInfo = getPackFileItem(packName);
        if (packFileInfo == null) {
            // With no record, the type defaults to 1.
            return 1;
        } else {
            return packFileInfo.getPackType();
        }
    }

    /**
     * 从服务端拉取子包文件信息并更新本地记录
     *
     * @param packList
     */
    public void refreshPackFileInfo(List<String> packList) {
        if (packList == null || packList.size() == 0) {
            return;
        }
        // The request carries the pack names plus values from CustomConfig; GEUnity2D is set only
        // when auto update is enabled and otherwise keeps the parameter object's default.
        PackFileInfoRequestParam requestParam = new PackFileInfoRequestParam(packList);
        requestParam.GECocos2DVerID = CustomConfig.getInstance().getMaxSize();
        if (CustomConfig.getInstance().isAutoUpdate()) {
            requestParam.GEUnity2D = CustomConfig.getInstance().getTimeout();
        }
        // The call runs on the io scheduler with no observeOn, so onNext and the batch update it
        // triggers run off the main thread; the primary domain is read at call time.
        PackApiManager.getApiService().getPackFileInfoList(PackDomainProvider.getInstance().getDomainProvider().getPrimaryDomain(), requestParam)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PackServerResult<PackFileNetInfoItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PackServerResult<PackFileNetInfoItem> packInfo) {
                        // Null or unsuccessful results are dropped, and onError does nothing, so
                        // in both cases stored records stay as they were.
                        if (packInfo == null || !packInfo.isSuccess()) {
                            return;
                        }
                        PackFileNetInfoItem info = packInfo.data;
                        if (info != null && info.packageFileResultList != null) {
                            update(info.packageFileResultList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
