/*
 * Builds the on-disk locations for theme, sticker, model and paint data, and keeps per-theme and
 * per-sticker records of path, md5 and version in preferences. Each directory helper picks the app
 * data directory or the files directory depending on KidsAppUtil.useAppDataDir. saveThemeData
 * writes the records that resolveThemePath reads back. isThemeValid and isThemeDownloaded combine
 * that lookup with isValidThemeDir, which requires line.png, color.png and origin.png in the
 * folder. Sticker records go through SpCacheUtils rather than KidsSpUtil.
 */
package com.ralbetec.jalnoren.color.helper;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.KidsPathHelper;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.SpCacheUtils;
import com.jalnoren.color.utils.sp.key.SpKeyTheme;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;

import java.io.File;
import java.io.IOException;

public class ThemePathHelper {
    /**
     * hasRequiredFiles checks all five; isValidThemeDir checks only the three images other than
     * cover.png.
     */
    private static final String[] requiredFiles = {"color.png", "origin.png", "line.png", "area.json", "cover.png"};

    public static String getCompDownPath(String name) {
        // Uses the same root choice as the other helpers, with name as a subfolder of clsCompDown.
        boolean useAppDataDir = KidsAppUtil.useAppDataDir();
        String[] pathParts = {"clsCompDown", name};
        return useAppDataDir ? KidsFileUtils.getAppDataDir(pathParts) : KidsFileUtils.getFilesDirPath(pathParts);
    }

    public static String getDiyStickerDownPath() {
        return KidsAppUtil.useAppDataDir() ? KidsFileUtils.getAppDataDir("diyStickerDown") : KidsFileUtils.getFilesDirPath("diyStickerDown");
    }

    public static String getDiyStickerResPath(String stickerId) {
        boolean useAppDataDir = KidsAppUtil.useAppDataDir();
        String[] pathParts = {"diyStickerRes", stickerId};
        return useAppDataDir ? KidsFileUtils.getAppDataDir(pathParts) : KidsFileUtils.getFilesDirPath(pathParts);
    }

    public static String getModelDiySnapshotPath() {
        return KidsAppUtil.useAppDataDir() ? KidsFileUtils.getAppDataDir("modelDiyRecords", "snapshot") : KidsFileUtils.getFilesDirPath("modelDiyRecords", "snapshot");
    }

    public static String getModelDiyRecordsPath(String name) {
        return KidsAppUtil.useAppDataDir() ? KidsFileUtils.getAppDataDir("modelDiyRecords", name) : KidsFileUtils.getFilesDirPath("modelDiyRecords", name);
    }

    public static String getPaintBitmapPath(String name) {
        String appDataDir = KidsAppUtil.useAppDataDir() ? KidsFileUtils.getAppDataDir("paintImageCache", name) : KidsFileUtils.getFilesDirPath("paintImageCache", name);
        // The result is a file path ending in paintImageCache/<name>/paintBitmap.png, not a
        // directory.
        return appDataDir + File.separator + "paintBitmap.png";
    }

    public static String getThemeDataPath(String themeId) {
        return (String) KidsSpUtil.getWithSuffix(SpKeyTheme.ThemeDataPath, themeId);
    }

    /**
     * Returns the saved path only when the saved md5 equals the given one; otherwise returns an
     * empty string.
     */
    private static String getThemeDataPathIfMd5Matches(String themeId, String md5) {
        return TextUtils.equals(md5, (String) KidsSpUtil.getWithSuffix(SpKeyTheme.ThemeDataMD5, themeId)) ? (String) KidsSpUtil.getWithSuffix(SpKeyTheme.ThemeDataPath, themeId) : "";
    }

    /**
     * Returns an empty string when path is not an existing directory or when no entry found passes
     * isValidThemeDir.
     */
    public static String findValidThemeDir(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    if (child.isDirectory()) {
                        File[] candidates = file.listFiles();
                        if (candidates != null && candidates.length > 0) {
                            for (File candidate : candidates) {
                                String absolutePath = candidate.getAbsolutePath();
                                if (isValidThemeDir(absolutePath)) {
                                    return absolutePath;
                                }
                            }
                            continue;
                        }
                    }
                }
            }
            return "";
        }
        return "";
    }

    /**
     * An equal saved version returns the saved path directly; otherwise the md5 must match. For
     * example, with saved version 3 and md5 "m", a request for version 4 with md5 "m" still gets
     * the path, while version 4 with md5 "x" gets "" and fails isValidThemeDir.
     */
    public static String resolveThemePath(String themeId, int version, String md5) {
        return version == ((Integer) KidsSpUtil.getWithSuffix(SpKeyTheme.ThemeDataVersion, themeId)).intValue() ? getThemeDataPath(themeId) : getThemeDataPathIfMd5Matches(themeId, md5);
    }

    public static String getDiyStickerDataPath(String stickerId) {
        return (String) SpCacheUtils.getCachedWithSuffix(SpKeyTheme.DiyStickerDataPath, stickerId);
    }

    public static String getThemeCreationPath() {
        return KidsAppUtil.useAppDataDir() ? KidsFileUtils.getAppDataDir("themeCreation") : KidsFileUtils.getFilesDirPath("themeCreation");
    }

    public static String getThemeDiyPath(String first, String second) {
        boolean useAppDataDir = KidsAppUtil.useAppDataDir();
        String[] pathParts = {"themeDiy", first, second};
        return useAppDataDir ? KidsFileUtils.getAppDataDir(pathParts) : KidsFileUtils.getFilesDirPath(pathParts);
    }

    public static String getThemeDownPath() {
        return KidsAppUtil.useAppDataDir() ? KidsFileUtils.getAppDataDir("themeDown") : KidsFileUtils.getFilesDirPath("themeDown");
    }

    public static String getThemeResPath(String themeId) {
        boolean useAppDataDir = KidsAppUtil.useAppDataDir();
        String[] pathParts = {"themeRes", themeId};
        return useAppDataDir ? KidsFileUtils.getAppDataDir(pathParts) : KidsFileUtils.getFilesDirPath(pathParts);
    }

    public static boolean isThemeDownloaded(ColorThemeItem colorThemeItem) {
        return isValidThemeDir(resolveThemePath(colorThemeItem.getThemeId(), colorThemeItem.getVersion(), colorThemeItem.getFileMD5()));
    }

    public static boolean isThemeValid(String themeId, int version, String md5) {
        return isValidThemeDir(resolveThemePath(themeId, version, md5));
    }

    /**
     * Only checks that the directory holds line.png, color.png and origin.png; a null or empty
     * path is rejected before any file access.
     */
    public static boolean isValidThemeDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File lineFile = new File(file, "line.png");
            File colorFile = new File(file, "color.png");
            File originFile = new File(file, "origin.png");
            return lineFile.exists() && colorFile.exists() && originFile.exists();
        }
        return false;
    }

    /**
     * Valid only when both a path and an md5 are saved, the saved md5 equals the given one and the
     * saved path still exists.
     */
    public static boolean isDiyStickerValid(String stickerId, String md5) {
        String dataPath = (String) SpCacheUtils.getCachedWithSuffix(SpKeyTheme.DiyStickerDataPath, stickerId);
        if (TextUtils.isEmpty(dataPath)) {
            return false;
        }
        String savedMd5 = (String) SpCacheUtils.getCachedWithSuffix(SpKeyTheme.DiyStickerDataMD5, stickerId);
        if (TextUtils.isEmpty(savedMd5)) {
            return false;
        }
        return TextUtils.equals(savedMd5, md5) && new File(dataPath).exists();
    }

    /**
     * Unlike isDiyStickerValid, this ignores the md5, so an older extraction still counts as
     * present.
     */
    public static boolean isDiyStickerPresent(String stickerId) {
        String dataPath = (String) SpCacheUtils.getCachedWithSuffix(SpKeyTheme.DiyStickerDataPath, stickerId);
        if (TextUtils.isEmpty(dataPath)) {
            return false;
        }
        return new File(dataPath).exists();
    }

    /**
     * Writes three separate entries keyed by the theme id; resolveThemePath reads them back.
     */
    public static void saveThemeData(String themeId, String md5, int version, String path) {
        KidsSpUtil.putWithSuffix(SpKeyTheme.ThemeDataVersion, themeId, Integer.valueOf(version));
        KidsSpUtil.putWithSuffix(SpKeyTheme.ThemeDataMD5, themeId, md5);
        KidsSpUtil.putWithSuffix(SpKeyTheme.ThemeDataPath, themeId, path);
    }

    /**
     * A folder saved earlier at a different path is deleted before the new path is stored; saving
     * the same path again keeps the folder.
     */
    public static void saveDiyStickerData(String stickerId, String path, String md5) {
        SpKeyTheme spKeyTheme = SpKeyTheme.DiyStickerDataPath;
        String oldPath = (String) SpCacheUtils.getCachedWithSuffix(spKeyTheme, stickerId);
        if (!TextUtils.isEmpty(oldPath) && !TextUtils.equals(oldPath, path)) {
            FileUtils.deleteFileOrDirectory(new File(oldPath));
        }
        SpCacheUtils.putCachedWithSuffix(spKeyTheme, stickerId, path);
        SpCacheUtils.putCachedWithSuffix(SpKeyTheme.DiyStickerDataMD5, stickerId, md5);
    }

    /**
     * Asset paths are checked by opening and closing each file through the AssetManager, where a
     * failed open counts as missing; other paths are checked on the file system. Both stop at the
     * first missing file.
     */
    public static boolean hasRequiredFiles(String path) {
        if (KidsPathHelper.isAssetUrl(path)) {
            AssetManager assets = BBModuleManager.getContext().getAssets();
            for (String fileName : requiredFiles) {
                try {
                    assets.open(path + "/" + fileName).close();
                } catch (IOException unused) {
                    return false;
                }
            }
        } else {
            for (String fileName : requiredFiles) {
                if (!new File(path + "/" + fileName).exists()) {
                    return false;
                }
            }
        }
        return true;
    }
}
