/*
 * Tracks one batch of pack keys and turns per-pack status updates into one combined percent for a
 * BatchDownloadListener. Keys that are not pending at construction count as already succeeded, and
 * their full size goes into completedSize. A pending key moves to failed on status 4 or to
 * succeeded on status 5. Any other status adds the info to activeInfos, so its downloadedSize
 * joins the sum. When succeeded plus failed covers every key, onAllFinished fires and the task
 * removes itself from PackDownloadManage.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.xs.utils.MD5Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BatchDownloadNoticeTask {
    //全部子包
    List packKeys = new ArrayList();
    //等待的子包
    List pendingKeys = new ArrayList();
    //失败的子包
    List failedKeys = new ArrayList();
    //成功的子包
    List succeededKeys = new ArrayList();
    /**
     * Copy-on-write list: iteration in updateProgress works on a snapshot, so adds or removes made
     * at the same time do not throw.
     */
    List activeInfos = new CopyOnWriteArrayList();
    String batchId;
    BatchDownloadListener listener;
    /**
     * totalSize sums every key's size from PackFileManager; completedSize sums only the keys that
     * were not pending at construction.
     */
    long totalSize, completedSize;
    int progress;

    public BatchDownloadNoticeTask(String batchId, List packKeys, List pendingKeys, BatchDownloadListener listener) {
        this.packKeys.addAll(packKeys);
        this.pendingKeys.addAll(pendingKeys);
        this.batchId = batchId;
        this.listener = listener;
        for (String key : (List<String>) packKeys) {
            long size = PackFileManager.getInstance().getPackTotalSize(key);
            totalSize = totalSize + size;
            if (!pendingKeys.contains(key)) {
                succeededKeys.add(key);
                completedSize += size;
            }
        }
        updateProgress();
    }

    /**
     * 更新信息
     */
    private void updateProgress() {
        long downloadedSize = completedSize;
        if (activeInfos != null && activeInfos.size() > 0) {
            for (Object i : activeInfos) {
                BasePackDownloadInfo info = (PackDownloadInfo) i;
                if (info != null) {
                    downloadedSize = downloadedSize + info.downloadedSize;
                }
            }
        }
        // E.g. a total of 1000, 400 completed and 150 from active infos give 55. While any key is
        // pending the value is capped at 99, and with none pending it is forced to 100 whatever
        // the sizes.
        progress = totalSize == 0 ? 0 : (int) (downloadedSize * 100 / totalSize);
        if (pendingKeys.size() > 0) {
            progress = Math.min(99, progress);
        } else {
            progress = 100;
        }
    }

    /**
     * 获取批量下载的id
     * 实际上就是子包名字排序后做md5
     * 综上：封包子包顺序不重要，但必须全部一致，否则id不一样
     */
    public static String computeBatchId(List packKeys) {
        // Sorts the caller's list in place before hashing its toString form. Key order therefore
        // does not change the id, but the caller sees its own list reordered.
        Collections.sort(packKeys);
        return MD5Utils.getStringMd5(packKeys.toString());
    }

    public String getBatchId() {
        return batchId;
    }

    /**
     * 获取批量下载的进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 子包信息
     */
    public void onInfoChanged(PackDownloadInfo info) {
        if (info == null || packKeys == null || packKeys.size() == 0) {
            return;
        }
        // Once every key is settled, further updates are ignored.
        if (succeededKeys.size() + failedKeys.size() == packKeys.size()) {
            return;
        }
        if (!packKeys.contains(info.packName)) {
            return;
        }
        String packKey = info.getPackName();
        if (info.getStatus() == 4) {
            // Only a key that is still pending moves to failed or succeeded, so a repeated
            // terminal status for the same key is counted once.
            boolean wasPending = pendingKeys.remove(packKey);
            activeInfos.remove(info);
            if (wasPending) {
                failedKeys.add(packKey);
            }
        } else if (info.getStatus() == 5) {
            boolean wasPending = pendingKeys.remove(packKey);
            activeInfos.remove(info);
            if (wasPending) {
                succeededKeys.add(packKey);
            }
        } else if (!activeInfos.contains(info)) {
            activeInfos.add(info);
        }
        updateProgress();
        if (listener == null) {
            return;
        }
        // onItemFinished fires for status 4 only, not for status 5.
        if (info.getStatus() == 4) {
            listener.onItemFinished(info);
        }
        // The final callback receives the live succeeded and failed lists, and the task then
        // unregisters itself.
        if (succeededKeys.size() + failedKeys.size() == packKeys.size()) {
            listener.onAllFinished(progress, succeededKeys, failedKeys);
            PackDownloadManage.getInstance().removeBatchTask(this);
        } else {
            listener.onProgress(getProgress());
        }
    }

    public void setListener(BatchDownloadListener listener) {
        this.listener = listener;
    }
}
