/*
 * Runs pack downloads through GameAssetsManager and mirrors their progress into the pack manager's
 * records. Most operations only proceed after a one-time check of the pack keys listed in two
 * bundled MD5 JSON files. The constructor loads both MD5 maps and registers a listener, and every
 * listener callback goes through onDownloadProgress, which copies the manager's state into the
 * pack's PackDownloadInfo, saves it and notifies PackDownloadManage. checkData starts
 * checkKeyStates on a worker thread; on success it stores the verified keys, sets checkState to
 * SUCCESS and calls refreshLocalPack. Until then isDownloading, startDownload, putTask and
 * pauseDownload refuse. refreshLocalPack also needs markLocalReady to have been called.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.base.template.HandlerThreadManager;
import com.ralbetec.jalnoren.gameassets.base.GameAssetsManager;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListListener;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;
import com.ralbetec.jalnoren.packmanager.CustomConfig;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadDataManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadManage;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;
import com.ralbetec.jalnoren.utils.AssetsUtil;
import com.ralbetec.jalnoren.utils.FileUtils;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.ralbetec.jalnoren.utils.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameAssetsDownloadEngine implements IPackDownloadEngine {

    /**
     * Loads the MD5 maps before registering the listener, so callbacks can already resolve MD5
     * values. Every callback, including onFail, just forwards the key and info to
     * onDownloadProgress on the callback's own thread. The error string passed to onFail is not
     * used; errors are taken from the info's errorCode and errorMsg in applyDownloadState.
     */
    private GameAssetsDownloadEngine() {
        loadMd5Maps();
        GameAssetsManager.get().setOnStateUpdateListener(new OnStateUpdateListener() {
            @Override
            public void onDownloading(String key, DynamicDownloadInfo downloadInfo) {
                onDownloadProgress(key, downloadInfo);
            }

            @Override
            public void onInstalling(String key, DynamicDownloadInfo downloadInfo) {
                onDownloadProgress(key, downloadInfo);
            }

            @Override
            public void onSuccess(String key, DynamicDownloadInfo downloadInfo) {
                onDownloadProgress(key, downloadInfo);
            }

            @Override
            public void onStart(String key, DynamicDownloadInfo downloadInfo) {
                onDownloadProgress(key, downloadInfo);
            }

            @Override
            public void onFail(String key, DynamicDownloadInfo downloadInfo, String error) {
                onDownloadProgress(key, downloadInfo);
            }

            @Override
            public void onCancel(String key, DynamicDownloadInfo downloadInfo) {
                onDownloadProgress(key, downloadInfo);
            }
        });
    }

    /**
     * Created eagerly when the class loads, so the asset reads and listener registration happen
     * then.
     */
    private static GameAssetsDownloadEngine instance = new GameAssetsDownloadEngine();

    public static GameAssetsDownloadEngine getInstance() {
        return instance;
    }

    /**
     * Pack key to MD5, parsed from JSON. getMd5 and getLocalMd5 cast values to String, so the JSON
     * values must be strings.
     */
    private Map bundleMd5 = new HashMap();
    private Map fastFollowMd5 = new HashMap();

    /**
     * Replaced as a whole list by the check callbacks rather than changed in place, so readers on
     * other threads see either the old list or the new one.
     */
    private volatile List verifiedKeys = new ArrayList();
    private List pendingKeys = new ArrayList();
    /**
     * Moves from NO_CHECK to CHECKING to SUCCESS; only checkKeyStates moves it out of NO_CHECK.
     */
    private volatile int checkState = State.NO_CHECK;
    /**
     * Set only by markLocalReady; refreshLocalPack does nothing until it is true.
     */
    private boolean localDataReady = false;


    /**
     * An empty file leaves that map as the initial empty HashMap. Any exception ends the whole
     * method silently, so a failure on the first file also skips reading the second.
     */
    private void loadMd5Maps() {
        try {
            byte[] gameMd5Buffer = AssetsUtil.readAssetBytes("world_main/bundle/game_md5.json");
            // Decoded with the platform default charset.
            String gameMd5 = new String(gameMd5Buffer);
            if (!TextUtils.isEmpty(gameMd5)) {
                //读取JSON文件并缓存[key, md5]
                Gson gson = new Gson();
                bundleMd5 = gson.fromJson(gameMd5, Map.class);
                LogUtil.e("Test666", "Bundle下载：初始化MD5:" + (bundleMd5 == null ? 0 : bundleMd5.size()) + ":" + gameMd5);
            }

            byte[] fastGameMd5Buffer = AssetsUtil.readAssetBytes("world_main/bundle/game_md5_fast_follow.json");
            String fastGameMd5 = new String(fastGameMd5Buffer);
            if (!TextUtils.isEmpty(fastGameMd5)) {
                //读取JSON文件并缓存[key, md5]
                Gson gson = new Gson();
                fastFollowMd5 = gson.fromJson(fastGameMd5, Map.class);
                LogUtil.e("Test666", "Bundle下载：初始化FastFollow MD5:" + (fastFollowMd5 == null ? 0 : fastFollowMd5.size()) + ":" + fastGameMd5);
            }

            if (bundleMd5 == null || bundleMd5.size() == 0) {
                if (fastFollowMd5 != null) {
                    fastFollowMd5.size();
                }
            }
        } catch (Exception e) {
        }
    }

    private boolean enabled = false;

    /**
     * Both the enabled flag and the preload switch in CustomConfig must be on.
     */
    private boolean isEnabled() {
        return enabled && CustomConfig.getInstance().isPreloadEnabled();
    }

    /**
     * Requires the pack switch in CustomConfig and GameAssetsManager support; refreshLocalPack
     * checks only the latter.
     */
    private boolean isBundleSupported() {
        if (!CustomConfig.getInstance().isPackSwitchOn()) {
            return false;
        }
        return GameAssetsManager.get().isSupport();
    }

    private void notifyPackChanged(String packName) {
        PackDownloadManage.getInstance().notifyBatchTasks(packName);
    }

    /**
     * A dedicated handler thread used only by postDownloadUpdate, so cancelDownload's refresh runs
     * off the caller's thread.
     */
    private HandlerThreadManager updateThread = new HandlerThreadManager() {
        @Override
        protected String getThreadTag() {
            return "GameAssetsUpdate";
        }
    };

    private void postDownloadUpdate(final String packName, final DynamicDownloadInfo dynamicDownloadInfo) {
        updateThread.post(new Runnable() {
            @Override
            public void run() {
                onDownloadProgress(packName, dynamicDownloadInfo);
            }
        });
    }

    /**
     * When no info is passed, the manager's current info is fetched; with none, nothing happens.
     * If no PackDownloadInfo exists yet but the pack is known to PackDataManager, one is created
     * using the unverified local MD5, so downloads started elsewhere are still tracked. Packs
     * unknown to PackDataManager are ignored.
     */
    private void onDownloadProgress(final String packName, DynamicDownloadInfo dynamicDownloadInfo) {
        if (dynamicDownloadInfo == null) {
            dynamicDownloadInfo = GameAssetsManager.get().getDownloadInfo(packName);
        }
        if (dynamicDownloadInfo == null) {
            return;
        }
        PackDownloadInfo downloadInfo = PackDownloadDataManager.getInstance().getDownloadInfo(packName);
        if (downloadInfo == null) {
            final PackInfo packInfo = PackDataManager.getInstance().getPackInfo(packName);
            if (packInfo != null) {
                downloadInfo = PackDownloadDataManager.getInstance().obtainDownloadInfo(packName, packInfo, null);
                downloadInfo.setPackMd5(getLocalMd5(packName));
                downloadInfo.setMode(1);
                downloadInfo.setForceUpdate(false);
            }
        }
        if (downloadInfo == null)
        {
            return;
        }
        try {
            LogUtil.e("Test666", "Bundle下载，进度更新：", dynamicDownloadInfo);
            // Values are captured before applying so that a change in display percent or status
            // triggers one more save and notification here.
            int lastPercent = downloadInfo.getDisplayPercent();
            int lastStatus = downloadInfo.getStatus();
            applyDownloadState(downloadInfo, dynamicDownloadInfo);
            if (lastPercent != downloadInfo.getDisplayPercent() || lastStatus != downloadInfo.getStatus()) {
                downloadInfo.save();
                notifyPackChanged(packName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isDownloading(String packName) {
        PackInfo packInfo = PackDataManager.getInstance().getPackInfo(packName);
        if (packInfo == null || !isBundleSupported()) {
            LogUtil.e("Test666", "Bundle下载：不支持：" + isBundleSupported());
            return false;
        }
        if (this.checkState != State.SUCCESS) {
            LogUtil.e("Test666", "Bundle下载：子包Key未校验！！！");
            return false;
        }
        boolean isDownloading = false;
        String newMd5 = getMd5(packName);
        if (!TextUtils.isEmpty(newMd5)) {
            // In debug mode with MD5 checking off, the MD5 comparison is skipped.
            if (BBHelper.isDebugEnabled() && !CustomConfig.debugCheckMd5) {
                LogUtil.e("Test666", "Bundle下载：测试模式不校验MD5值");
                isDownloading = true;
            } else if (!TextUtils.isEmpty(newMd5) && TextUtils.isEmpty(packInfo.getMd5())) {
                isDownloading = true;
            } else {
                isDownloading = TextUtils.equals(newMd5, packInfo.getMd5());
            }
        }
        checkData();
        LogUtil.e("Test666", "Bundle下载：" + packName + "MD5比较：" + newMd5 + "/" + packInfo.getMd5());
        return isDownloading;
    }

    @Override
    public CommonResult startDownload(final PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return new CommonResult(false, "参数异常");
        }
        String packName = downloadInfo.getPackName();
        LogUtil.e("Test666", "Bundle下载：触发" + packName);
        if (!isBundleSupported()) {
            LogUtil.e("Test666", "Bundle下载：不支持" + packName);
            return new CommonResult(false, "Bundle下载：不支持");
        }
        if (checkState != State.SUCCESS) {
            LogUtil.e("Test666", "Bundle下载：子包Key未校验！！！" + packName);
            return new CommonResult(false, "Bundle下载：子包Key未校验");
        }
        if (TextUtils.isEmpty(getMd5(packName))) {
            LogUtil.e("Test666", "Bundle下载：找不到MD5值" + packName);
            return new CommonResult(false, "Bundle下载：找不到MD5值");
        }
        LogUtil.e("Test666", "Bundle下载：开始下载" + packName);
        new GameDownloadTask(downloadInfo).start();

        return new CommonResult(true);
    }

    @Override
    public int getMaxTaskCount() {
        return 1;
    }

    @Override
    public void cancelDownload(String packName) {
        DynamicDownloadInfo dynamicDownloadInfo = GameAssetsManager.get().getDownloadInfo(packName);
        if (dynamicDownloadInfo == null) {
            return;
        }
        postDownloadUpdate(packName, dynamicDownloadInfo);
    }

    @Override
    public void putTask(final String packName, PackDownloadInfo info) {
        if (!isBundleSupported()) {
            LogUtil.e("Test666", "Bundle下载：初始化MD5:未校验数据" + packName);
            return;
        }
        if (TextUtils.isEmpty(packName)) {
            LogUtil.e("Test666", "Bundle下载：初始化MD5:未校验数据" + packName);
            return;
        }
        if (this.checkState != State.SUCCESS) {
            LogUtil.e("Test666", "Bundle下载：子包Key未校验！！！" + packName);
            return;
        }
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("Test666", "Bundle下载：删除子包！！！" + packName);
                    GameAssetsManager.get().stopNClear(packName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public boolean pauseDownload(String packName) {
        if (!isBundleSupported()) {
            return false;
        }
        if (checkState != State.SUCCESS) {
            LogUtil.e("Test666", "Bundle下载：子包Key未校验！！！" + packName);
            return false;
        }
        try {
            GameAssetsManager.get().stop(packName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike putTask, this has no guards and clears the pack synchronously on the caller's thread.
     */
    public void deletePack(String key) {
        LogUtil.e("Test666", "Bundle下载：删除子包！！！" + key);
        GameAssetsManager.get().stopNClear(key);
    }

    /**
     * 初始化数据
     */
    public void checkData() {
        if (!isEnabled()) {
            if (!CustomConfig.getInstance().isPreloadEnabled()) {
                LogUtil.e("Test666", "Bundle下载，checkData 未触发：PackManager 未初始化");
            } else if (!enabled) {
                LogUtil.e("Test666", "Bundle下载，checkData 未触发：请先调用 setEnable开启");
            }
            return;
        }
        if (checkState != State.NO_CHECK) {
            return;
        }
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                checkKeyStates();
            }
        });
    }

    /**
     * Synchronized, and CHECKING is set before the asynchronous call, so a second caller waiting
     * on the lock returns at the NO_CHECK test. Keys from both maps are joined; a key present in
     * both appears twice.
     */
    public synchronized void checkKeyStates() {
        LogUtil.e("Test666", "Bundle下载，checkData：state = " + checkState);
        if (!isEnabled()) {
            if (!CustomConfig.getInstance().isPreloadEnabled()) {
                LogUtil.e("Test666", "Bundle下载，checkData 未触发：PackManager 未初始化");
            } else if (!enabled) {
                LogUtil.e("Test666", "Bundle下载，checkData 未触发：请先调用 setEnable开启");
            }
            return;
        }
        if (checkState != State.NO_CHECK) {
            return;
        }
        checkState = State.CHECKING;
        List<String> valid_keys = new ArrayList();

        if (bundleMd5 != null && bundleMd5.size() > 0) {
            valid_keys.addAll(bundleMd5.keySet());
        }
        if (fastFollowMd5 != null && fastFollowMd5.size() > 0) {
            valid_keys.addAll(fastFollowMd5.keySet());
        }

        if (!valid_keys.isEmpty()) {
            LogUtil.e("Test666", "校验GP上的子包是否存在");
            try {
                GameAssetsManager.get().checkKeyListState(valid_keys, new IGACheckListListener() {
                    @Override
                    public void onSuccess(List<String> list) {
                        // The result list is copied before it is stored, and refreshLocalPack then
                        // syncs packs that were already installed.
                        verifiedKeys = new ArrayList(list);
                        pendingKeys.clear();
                        checkState = State.SUCCESS;

                        LogUtil.e("Test666", "子包Key校验完成：" + list);

                        refreshLocalPack();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        List errKeys = new ArrayList();
                        if (bundleMd5 != null && bundleMd5.size() > 0) {
                            errKeys.addAll(bundleMd5.keySet());
                        }
                        if (fastFollowMd5 != null && fastFollowMd5.size() > 0) {
                            errKeys.addAll(fastFollowMd5.keySet());
                        }
                        LogUtil.e("Test666", "子包Key校验失败：" + errKeys);
                        verifiedKeys = new ArrayList();
                        pendingKeys.clear();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 已经过校验的MD5值
     */
    public String getMd5(String packName) {
        if (verifiedKeys.contains(packName)) {
            if (bundleMd5 != null && bundleMd5.containsKey(packName)) {
                return (String) bundleMd5.get(packName);
            }
            if (fastFollowMd5 != null && fastFollowMd5.containsKey(packName)) {
                return (String) fastFollowMd5.get(packName);
            }
        }
        return null;
    }

    /**
     * 本地配置中的MD5值，不要求Key已校验
     */
    public String getLocalMd5(String packName) {
        if (bundleMd5 != null && bundleMd5.containsKey(packName)) {
            return (String) bundleMd5.get(packName);
        }
        if (fastFollowMd5 != null && fastFollowMd5.containsKey(packName)) {
            return (String) fastFollowMd5.get(packName);
        }
        return null;
    }

    /**
     * The flag is set before refreshing, because refreshLocalPack returns early while it is false.
     */
    public void markLocalReady() {
        this.localDataReady = true;
        refreshLocalPack();//本地数据初始化后，再查一下最新的，看是否已经下载完成
    }

    /**
     * On a worker thread, each installed key whose local record is not already up to date is
     * compared with PackFileManager's MD5; when the MD5s match, cancelDownload posts the manager's
     * info so the record is updated. Keys that are not installed are only logged.
     */
    public void refreshLocalPack() {
        if (!isEnabled()) {
            LogUtil.e("Test666", "Bundle下载，checkData：未启用 请先调用 setEnable开启");
            return;
        }
        if (!GameAssetsManager.get().isSupport()) {
            LogUtil.e("Test666", "refreshLocalPack：不支持GameAssets功能");
            return;
        }
        if (!localDataReady) {
            LogUtil.e("Test666", "refreshLocalPack：本地数据未初始化");
            return;
        }
        LogUtil.e("Test666", "refreshLocalPack：刷新本地Bundle数据");
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                List check_list = new ArrayList();
                if (bundleMd5 != null && bundleMd5.size() > 0) {
                    check_list.addAll(bundleMd5.keySet());
                }
                if (fastFollowMd5 != null && fastFollowMd5.size() > 0) {
                    check_list.addAll(fastFollowMd5.keySet());
                }
                String localMd5;
                String pullMd5;
                for (String key : (List<String>) check_list) {
                    boolean isDownloaded = GameAssetsManager.get().isInstall(key);
                    if (isDownloaded) {
                        LogUtil.e("Test666", "Bundle 已下载完成：" + key);
                        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(key);
                        if (localPackInfo != null && localPackInfo.isUpToDate()) {
                            //此前已经更新本地数据，不再刷新
                            continue;
                        }
                        pullMd5 = getLocalMd5(key);
                        localMd5 = PackFileManager.getInstance().getPackMd5(key);
                        if (TextUtils.equals(pullMd5, localMd5)) {
                            //更新本地数据
                            LogUtil.e("Test666", "Bundle 后台下载完成 更新本地数据：" + key);
                            cancelDownload(key);
                        }
                    } else {
                        LogUtil.e("Test666", "Bundle 未下载：" + key);
                    }
                }
            }
        });
    }

    /**
     * Source-only constants; checkState stores them as plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
        /**
         * key(子包Key)校验没进行
         */
        int NO_CHECK = 0;
        /**
         * key(子包Key)校验中
         */
        int CHECKING = 1;
        /**
         * key(子包Key)校验成功
         */
        int SUCCESS = 2;
    }

    /**
     * Holds one pack's download request. Only the start failure is handled here; every later state
     * comes through the listener.
     */
    private class GameDownloadTask {
        String packName;
        PackDownloadInfo downloadInfo;

        public GameDownloadTask(PackDownloadInfo downloadInfo) {
            this.packName = downloadInfo.getPackName();
            this.downloadInfo = downloadInfo;
        }

        public void start() {
            try {
                // If this throws, the record gets status 10 and a code error, and is then saved
                // and announced.
                GameAssetsManager.get().download(packName).execute();
                if (BBHelper.isDebugEnabled()) {
                    // In debug builds a toast is posted 1000 ms later.
                    HandlerUtil.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("开始Bundle下载：" + packName);
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                downloadInfo.setStatus(10);
                downloadInfo.setError(new PackDownloadError("代码异常", 0, e.getMessage()));
                downloadInfo.save();
                notifyPackChanged(packName);
            }
        }
    }

    /**
     * previewSize is read before setDownloadedSize overwrites it, so the byte delta can be
     * counted. Example: from 300 to 500 adds 200 bytes; a drop to 100 adds nothing. States 0, 1,
     * 3, 6 and 7 only update progress, state 5 finishes the pack, and any other state records an
     * error without changing the status.
     */
    private void applyDownloadState(PackDownloadInfo downloadInfo, DynamicDownloadInfo dynamicDownloadInfo) {
        long previewSize = downloadInfo.getDownloadedSize();
        downloadInfo.setPercent(dynamicDownloadInfo.progress);
        downloadInfo.setDownloadedSize(dynamicDownloadInfo.downloadSize);
        switch (dynamicDownloadInfo.state) {
            case 0:
            case 1:
            case 3:
            case 6:
            case 7:
                break;
            // The pack path is the manager's root path joined with the key. The old root path is
            // read before updateLocalGameInfo, which may replace it. On success the status is 3,
            // and the old root is deleted in the background when the new path does not contain it.
            // On failure the record is rolled back and given status 10, with a default error only
            // if none was set. This case returns early, skipping the byte count at the end.
            case 5:
                //下载完成的消息，要特殊处理
                downloadInfo.setUrl(FileUtils.joinPaths(dynamicDownloadInfo.rootPath, dynamicDownloadInfo.key));
                String oldRootPath = null;
                LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(downloadInfo.getPackName());
                if (localPackInfo != null) {
                    oldRootPath = localPackInfo.getRootPath();
                }
                if (PackDataManager.getInstance().updateLocalGameInfo(downloadInfo)) {
                    downloadInfo.setStatus(3);
                    if (oldRootPath != null && !TextUtils.isEmpty(oldRootPath) && !downloadInfo.getUrl().contains(oldRootPath)) {
                        final String rootPath = oldRootPath;
                        ThreadManager.run(new Runnable() {
                            @Override
                            public void run() {
                                PackHelper.deletePath(rootPath);
                            }
                        });
                    }
                    downloadInfo.save();
                    notifyPackChanged(downloadInfo.getPackName());
                } else {
                    downloadInfo.rollback();
                    downloadInfo.setStatus(10);
                    if (downloadInfo.getError() == null) {
                        downloadInfo.setError(new PackDownloadError("子包更新异常", 0, "子包数据更新异常"));
                    }
                    downloadInfo.save();
                    notifyPackChanged(downloadInfo.getPackName());
                }
                return;
            default:
                downloadInfo.setError(new PackDownloadError("Bundle下载异常", dynamicDownloadInfo.errorCode, dynamicDownloadInfo.errorMsg));
        }
        if (dynamicDownloadInfo.downloadSize > previewSize) {
            downloadInfo.addDownloadedBytes(dynamicDownloadInfo.downloadSize - previewSize);
        }
        downloadInfo.save();
        notifyPackChanged(downloadInfo.getPackName());
    }

}
