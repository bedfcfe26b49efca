/*
 * Checks whether there is enough free storage for a game and, if allowed, frees space by deleting
 * the oldest files. When space falls short, checkMemory first clears the download directory and
 * then, if still needed, the game root. Offline zip packages and games in use are skipped. Both
 * passes and the final check share the free-space total through a one-element array, and toasts
 * report failure when requested.
 */
package com.ralbetec.android.game.helper;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.android.util.ToastUtil;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 存储空间策略
 *
 */
public class MemoryChecker {

    private static final String TAG = "自研--GameStrategy";

    /**
     * 检测存储空间是否满足现有的下载任务
     */
    public static boolean checkMemory(String gameId, long needMemory, boolean autoDelete,
                                      boolean showToast, IDeleteListener deleteListener) {
        if (!SDCardUtils.isSDCardEnable()) {
            //存储空间无法访问
            L.d(TAG, "存储空间无法访问");
            if (showToast) {
                ToastUtil.showToast(BBModuleManager.getContext(), BBModuleManager.getContext().getString(R.string.service_progress_open_memory_empty));
            }
            return false;
        }

        File gameRootFile = FileUtils.getFileByPath(BBGame.getInstance().getGameRoot());
        if (gameRootFile == null) {
            if (showToast) {
                ToastUtil.showToast(BBModuleManager.getContext(), BBModuleManager.getContext().getString(R.string.service_progress_open_memory_empty));
            }
            return false;
        }
        File parentFile = gameRootFile.getParentFile();
        // A one-element array lets deleteLruGame add the bytes it frees, so the second pass and
        // the final check see the updated total.
        long[] sizes = new long[]{0};
        sizes[0] = SDCardUtils.getSDAvailSize();
        if (sizes[0] < needMemory) {
            if (autoDelete) {
                // The first pass over the download directory uses a null gameId, so none of its
                // files are protected by isFileCanDelete. The game root is cleared only if that
                // pass returns true, meaning more space is still needed.
                if (deleteLruGame(null, FileUtils.getFileByPath(BBGame.getInstance().getGameDownloadPath("")), sizes, null, needMemory)) {
                    deleteLruGame(gameId, gameRootFile, sizes, deleteListener, needMemory);
                }
            }
        }
        if (sizes[0] < needMemory) {
            if (showToast) {
                ToastUtil.showToast(BBModuleManager.getContext(), BBModuleManager.getContext().getString(R.string.service_offline_download_memory_empty));
            }
            return false;
        }
        return true;
    }

    /**
     * 删除最近最少使用的文件 游戏
     * 返回是否仍需继续删除
     */
    private static boolean deleteLruGame(String gameId, File root, long[] size, IDeleteListener deleteListener, long needMemory) {
        // Sorted by last-modified time ascending, so the oldest files are deleted first; null
        // entries sort before all others.
        List<File> files = FileUtils.listFilesInDir(root, new Comparator<File>() {
            @Override
            public int compare(File file1, File file2) {
                if (file1 == null && file2 == null)
                    return 0;
                if (file1 == null)
                    return -1;

                if (file2 == null)
                    return 1;

                if (file1.lastModified() > file2.lastModified()) {
                    return 1;
                } else if (file1.lastModified() < file2.lastModified()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        boolean needMore = true;
        long deleteTotalSize = 0;
        if (files.size() > 0) {
            Iterator<File> iterator = files.iterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                if (isFileOfflineZip(file)) {
                    continue;
                }

                // Files are protected as in-use games only when a gameId is supplied.
                if (gameId != null && !isFileCanDelete(file, gameId)) {
                    continue;
                }

                if (gameId != null) {
                    L.b(TAG, "删除游戏: " + "fileName : " + file.getName() + "  gameId : " + gameId + "  downloadRoot : " + root);
                } else {
                    L.b(TAG, "删除游戏: " + "fileName : " + file.getName() + "  gameBean isNull " + "  downloadRoot : " + root);
                }
                long length = FileUtils.getLength(file);
                if (FileUtils.delete(file)) {
                    iterator.remove();
                    deleteTotalSize = deleteTotalSize + length;
                    L.b(TAG, "delete file " + file.getAbsolutePath());
                    if (deleteListener != null) {
                        deleteListener.delete(file);
                    }
                } else {
                    L.d(TAG, "delete file failure " + file.getAbsolutePath());
                }

                // Checked after every candidate, including a failed delete, and stops once
                // available plus freed space strictly exceeds the need. Example: 150 MB free and
                // 200 MB needed; deleting a 60 MB file gives 210 > 200, so the loop stops.
                if ((size[0] + deleteTotalSize) > needMemory) {
                    needMore = false;
                    break;
                }
            }
        }
        // Only successfully deleted bytes are added, using the length measured before deletion.
        size[0] = size[0] + deleteTotalSize;
        // Returns true when the files ran out or there were none, even if some space was freed.
        return needMore;
    }

    /**
     * 当前没有在玩的游戏文件才能删除
     */
    private static boolean isFileCanDelete(File file, String gameId) {
        // Protects the requested game's own path and the path of every game in the process info
        // map.
        if (TextUtils.equals(file.getAbsolutePath(), BBGame.getInstance().getGamePath(gameId))) {
            return false;
        }

        for (AppProcessInfo info : ProcessInfoManager.getDefault().getProcessInfoMap().values()) {
            boolean isEqual = TextUtils.equals(file.getAbsolutePath(), BBGame.getInstance().getGamePath(info.getProgramId()));
            if (isEqual) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查内存是否满足200M
     * @param gameId gameId
     * @return boolean
     */
    public static boolean checkMemoryByUser(String gameId) {
        // 200 * 1024 * 1024 = 209,715,200 bytes, which fits in int range. Auto-delete is on, with
        // no toast and no listener.
        return checkMemory(gameId, 200 * 1024 * 1024, true,
                false, null);
    }


    /**
     * 是离线包的名称
     */
    private static boolean isFileOfflineZip(File file) {
        // Only regular files with the doffline_ prefix count, so a directory with that prefix can
        // still be deleted.
        return file.isFile() && !TextUtils.isEmpty(file.getName()) && file.getName().startsWith("doffline_");
    }
}
