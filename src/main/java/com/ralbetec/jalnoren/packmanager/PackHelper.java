/*
 * Static helpers for game packs: two in-memory lists mark packs as removed or blocked, deletion
 * helpers clear paths and stale version folders, and builders compose resource paths under
 * BBHelper's file directory. markRemoved also asks PackDataManager to drop the stored record
 * asynchronously, while addBlockedPack changes only memory. Neither list has a method that removes
 * entries, so marks last for the life of the process. deleteOldVersions checks the folder layout
 * on the calling thread and deletes on a ThreadManager thread.
 */
package com.ralbetec.jalnoren.packmanager;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.utils.FileUtils;
import com.xs.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackHelper {

    private static final String[] EMPTY_ARRAY = new String[0];
    /**
     * Both lists are shared by every caller. The contains check keeps each key at most once, and
     * each lookup is a linear scan.
     */
    private static List blockedPacks = new ArrayList();
    private static List removedPacks = new ArrayList();
    private static boolean isTestEnv = BBHelper.isDebugEnabled() || BBHelper.isAutoDebugEnabled();

    public static void markRemoved(String key) {
        // Empty or duplicate keys are ignored, so the asynchronous record removal is requested at
        // most once per key per process.
        if (!TextUtils.isEmpty(key) && !removedPacks.contains(key)) {
            removedPacks.add(key);
            PackDataManager.getInstance().removeGameInfoAsync(key);
        }
    }

    public static void addBlockedPack(String key) {
        if (!TextUtils.isEmpty(key) && !blockedPacks.contains(key)) {
            blockedPacks.add(key);
        }
    }

    public static boolean isAvailable(String packName) {
        // This is true only when the name is in neither list, and an empty or null name is always
        // available.
        return isNotRemoved(packName) && isNotBlocked(packName);
    }

    public static boolean isNotBlocked(String key) {
        if (blockedPacks != null && !TextUtils.isEmpty(key)) {
            return !blockedPacks.contains(key);
        }

        return true;
    }

    public static boolean isNotRemoved(String key) {
        if (removedPacks != null && !TextUtils.isEmpty(key)) {
            return !removedPacks.contains(key);
        }

        return true;
    }

    /**
     * 删除同一目录下md5与当前版本不同的旧版本文件
     *
     * @param packInfo
     */
    public static void deleteOldVersions(final LocalPackInfo packInfo) {
        if (packInfo == null) {
            return;
        }

        try {
            String filePath = packInfo.getRootPath();
            File pathFile = new File(filePath);
            final String md5 = packInfo.getMd5();

            // The method acts only when the root folder is named exactly after the pack's MD5,
            // such as packA/ followed by that MD5. Any other layout returns without deleting.
            if (!TextUtils.equals(pathFile.getName(), md5)) {
                return;
            }

            File packDir = pathFile.getParentFile();

            final File[] children = packDir.listFiles();
            // With no entries or just one, the method returns. listFiles yields null when the
            // parent cannot be listed.
            if (children == null || children.length < 2) {
                return;
            }

            // The children array was captured before scheduling, so entries added later are
            // untouched. Every sibling whose name differs from the MD5 is deleted, whether it is a
            // file or a folder.
            ThreadManager.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (File child : children) {
                            if (!TextUtils.equals(child.getName(), md5)) {
                                deleteFile(child);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Children are deleted depth-first before the directory itself, since File.delete cannot
     * remove a non-empty directory. The method returns true whether or not each delete succeeded.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }

        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    if (child != null) {
                        deleteRecursively(child);
                    }
                }
            }
        }

        file.delete();
        return true;
    }

    public static void deleteFile(File file) {
        // A null file is ignored. A directory goes through deleteRecursively and a plain file gets
        // a single delete, and failures pass silently.
        if (file == null) {
            return;
        }

        if (file.isDirectory()) {
            deleteRecursively(file);
        } else {
            file.delete();
        }
    }

    /**
     * 删除文件或者文件夹
     *
     * @param filePath 文件路径
     */
    public static void deletePath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                deleteFile(file);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    public static String getDownloadCachePath(String url) {
        // The cache entry is named by MD5Utils.getStringMd5 of the whole URL, so any change in the
        // query string gives a different path.
        return getDefaultResourceDir() + "/downloadCache/" + MD5Utils.getStringMd5(url);
    }

    public static String getDefaultResourceDir() {
        return getResourceDir(null);
    }

    public static String getResourceDir(String packBasePath) {
        // getDefaultResourceDir passes null as the base. Either way the path ends in the
        // "game_resource" folder.
        return BBHelper.getFilePath(packBasePath)
                + File.separator
                + "game_resource";
    }

    public static String getLocalFilePath(String packName, String fileName, String language, int fileType) {
        // Only file types 2 and 3 use fileName; they resolve under packName/resource. Every other
        // type joins packName, "language" and the language code and ignores fileName, so type 1
        // with "en" gives those three segments.
        if (fileType != 3 && fileType != 2) {
            return FileUtils.joinPaths(packName, "language", language);
        }

        return FileUtils.joinPaths(getResourceSubDir(packName, fileType), fileName);
    }

    public static String getPackFilePath(String packName, String fileName) {
        // Unlike getLocalFilePath, this path is rooted at the default resource directory.
        return FileUtils.joinPaths(getDefaultResourceDir(), packName, fileName);
    }

    public static String getResourceSubDir(String packName, int fileType) {
        return FileUtils.joinPaths(packName, "resource");
    }

    // 重命名文件，源文件不存在时返回false
    public static boolean renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        // The order matters: a missing source returns false even when both paths are equal. Only
        // an existing source with an identical path short-circuits to true.
        if (!oldFile.exists()) {
            return false;
        }

        if (oldPath.equals(newPath)) {
            return true;
        }

        File newFile = new File(newPath);
        // renameTo's answer is returned as is, and it can be false, for example when the target
        // lies on another file system.
        return oldFile.renameTo(newFile);
    }
}
