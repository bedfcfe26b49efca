/*
 * Checks whether enough storage remains for game sub-packages and, when allowed, frees space by
 * deleting installed games, least recently played first. checkFreeSpaceAsync runs checkFreeSpace
 * as a task through ThreadUtils.executeBySingle. checkFreeSpace compares the SD card's available
 * size against BBPackManager's minimum. It then either answers through MemoryCheckCallback or
 * hands off to deleteToFreeSpace, which answers once its PackageDeleteTask finishes.
 * deletePackages is a separate entry point that deletes a given list, clears records and relays
 * per-game results to the caller's callback.
 */
package com.ralbetec.android.gameengine.library;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ThreadUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 描述：游戏子包清理辅助类
 *
 */
public class PackageCleanHelper {

    private static final String LOG_TAG = "子包游戏--PackageCleanHelper";

    /**
     * Receives the verdict of a check; false covers a missing SD card, a check that threw, and a
     * shortfall that deletion could not cover.
     */
    public interface MemoryCheckCallback {
        void onCheckResult(boolean hasEnoughMemory);
    }

    /**
     * 异步检查剩余存储空间
     *
     * @param deleteIfNeeded 是否允许删除
     * @param callback       执行结果回调
     */
    public static void checkFreeSpaceAsync(boolean deleteIfNeeded, MemoryCheckCallback callback) {
        // The callback is called from inside doInBackground rather than from onSuccess, so the
        // verdict arrives on whatever thread ThreadUtils runs the task on; the returned null is
        // ignored.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                checkFreeSpace(deleteIfNeeded, callback);
                return null;
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            // Any exception thrown out of the check is reported as not enough space.
            @Override
            public void onFail(Throwable t) {
                LogUtil2.debugFormat(LOG_TAG, "检查剩余存储空间异常！ " + t.getMessage());
                //存储空间不足
                if (callback != null) {
                    callback.onCheckResult(false);
                }
            }
        });
    }


    /**
     * 检查剩余存储空间
     *
     * @param deleteIfNeeded 是否允许删除
     * @param callback       执行结果回调
     */
    private static void checkFreeSpace(boolean deleteIfNeeded, MemoryCheckCallback callback) {

        // Without a callback there is nobody to tell, so the check and any deletion are skipped
        // entirely.
        if (callback == null) {
            return;
        }

        if (!SDCardUtils.isSDCardEnable()) {
            LogUtil2.debugFormat(LOG_TAG, "SD卡不可用");
            //存储空间不足
            callback.onCheckResult(false);
            return;
        }

        // This directory is only checked for null; the free size compared below comes from the SD
        // card, not from this directory.
        File gamePathFile = FileUtils.getFileByPath(BBModuleManager.getContext().getFilesDir().getAbsolutePath() + File.separator + "game_resource");
        if (gamePathFile == null) {
            callback.onCheckResult(false);
            return;
        }

        // If reading the available size throws, the value stays 0, which is below any positive
        // minimum, so the not-enough path is taken and deletion may start.
        long[] freeSize = new long[]{0};
        try {
            freeSize[0] = SDCardUtils.getSDAvailSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //空间不足
        if (freeSize[0] < BBPackManager.getInstance().getMinMemorySize()) {
            //允许删除，则删除子包
            if (deleteIfNeeded) {
                deleteToFreeSpace(freeSize[0], callback);
            } else {
                //存储空间不足
                callback.onCheckResult(false);
            }

        } else {
            //存储空间充足
            callback.onCheckResult(true);
        }
    }

    /**
     * 删除游戏以释放存储空间
     *
     * @param freeSize 剩余存储空间
     * @param callback 执行结果回调
     */
    private static void deleteToFreeSpace(long freeSize, MemoryCheckCallback callback) {

        //获取子包
        List<GameInfoBean> gameInfoBeanList = (List) BBPackManager.getInstance().getAllInstallGameInfo();

        // With no installed games there is nothing that can be freed.
        if (gameInfoBeanList == null || gameInfoBeanList.isEmpty()) {
            if (callback != null) {
                callback.onCheckResult(false);
            }
            return;
        }

        //过滤正在运行的游戏
        Iterator<GameInfoBean> runningIterator = gameInfoBeanList.iterator();
        // Running games are dropped so they are never deleted here; the removal is made on the
        // very list getAllInstallGameInfo returned.
        while (runningIterator.hasNext()) {
            if (BBGameEngine.getInstance().isGameRunning(runningIterator.next().id)) {
                runningIterator.remove();
            }
        }

        //根据最近使用时间升序排列
        Collections.sort(gameInfoBeanList, new Comparator<GameInfoBean>() {
            @Override
            public int compare(GameInfoBean o1, GameInfoBean o2) {
                // Sorts ascending by lastPlayTimeStamp, so the least recently played game comes
                // first and is deleted first; comparing instead of subtracting avoids overflow
                // when two long values are narrowed to an int.
                if (o1.lastPlayTimeStamp > o2.lastPlayTimeStamp) {
                    return 1;
                } else if (o1.lastPlayTimeStamp < o2.lastPlayTimeStamp) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        boolean hasEnoughMemory = false;
        int deleteEndIndex = -1;
        long total = 0;//子包所占内存总和
        // Walks from the oldest game, adding sizes until free space plus reclaimed space is
        // strictly above the minimum. For example, free 100, minimum 500 and sizes 300, 200, 100
        // give 400 (not enough), then 600, so deleteEndIndex is 1 and the first two games are
        // deleted. If the sum never gets above the minimum, deleteEndIndex ends at size-1 and
        // hasEnoughMemory stays false.
        for (GameInfoBean infoBean : gameInfoBeanList) {
            deleteEndIndex++;
            total += infoBean.size;
            if (freeSize + total > BBPackManager.getInstance().getMinMemorySize()) {//剩余空间充足
                hasEnoughMemory = true;
                break;
            }
        }
        //如果剩余空间依然不足，则删除全部子包
        List<GameInfoBean> deleteIndexList = deleteEndIndex < gameInfoBeanList.size() ? gameInfoBeanList.subList(0, deleteEndIndex + 1) : gameInfoBeanList;

        //开始删除
        boolean finalHasEnoughMemory = hasEnoughMemory;
        // deleteEndIndex never exceeds size-1, so the subList keeps every game up to the one that
        // covered the shortfall, or all of them. When every game was filtered out, deleteEndIndex
        // is -1, the list is empty, the task does nothing and the callback gets false.
        LogUtil2.debugFormat(LOG_TAG, "存储空间不足，开始删除子包");
        // clearRecord is false here, so game records survive. The verdict was computed from the
        // reported sizes before anything was deleted, and it is sent even if some deletions fail.
        new PackageDeleteTask(deleteIndexList, false, new PackageDeleteTask.PackageDeleteCallback() {

            @Override
            public void onDeleteSuccess(String gameId) {
                LogUtil2.debugFormat(LOG_TAG, "存储空间不足，删除子包 " + gameId + " 成功");
            }

            @Override
            public void onDeleteFinish() {
                if (callback != null) {
                    callback.onCheckResult(finalHasEnoughMemory);
                }
                LogUtil2.debugFormat(LOG_TAG, "存储空间不足，删除子包完成，剩余足够存储空间 = " + finalHasEnoughMemory);
            }

            @Override
            public void onDeleteFail(String gameId) {
                LogUtil2.debugFormat(LOG_TAG, "存储空间不足，删除子包 " + gameId + " 失败");
            }
        }).execute();


    }


    /**
     * 删除指定的子包
     *
     * @param gameInfoBeans 待删除子包集合
     * @param callback      删除进度需要监听的话通过该参数设置
     */
    public static void deletePackages(List<GameInfoBean> gameInfoBeans, PackageDeleteTask.PackageDeleteCallback callback) {
        // An empty or null list still completes: onDeleteFinish is called at once on the calling
        // thread.
        if (gameInfoBeans == null || gameInfoBeans.isEmpty()) {
            if (callback != null)
                callback.onDeleteFinish();
            return;
        }
        // Wraps the caller's callback to count successes and failures for the summary log;
        // clearRecord is true, so game records are cleared as well.
        new PackageDeleteTask(gameInfoBeans, true, new PackageDeleteTask.PackageDeleteCallback() {
            private int successCount = 0;
            private int failCount = 0;

            @Override
            public void onDeleteSuccess(String gameId) {
                LogUtil2.debugFormat(LOG_TAG, "删除子包 " + gameId + " 成功");
                successCount++;
                if (callback != null)
                    callback.onDeleteSuccess(gameId);
            }

            @Override
            public void onDeleteFinish() {
                LogUtil2.debugFormat(LOG_TAG, "删除子包完成，共传入" + gameInfoBeans.size() + "个子包，删除成功：" + successCount + "个, 删除失败：" + failCount + "个");
                if (callback != null)
                    callback.onDeleteFinish();
            }

            @Override
            public void onDeleteFail(String gameId) {
                LogUtil2.debugFormat(LOG_TAG, "删除子包 " + gameId + " 失败");
                failCount++;
                if (callback != null)
                    callback.onDeleteFail(gameId);
            }
        }).execute();
    }
}
