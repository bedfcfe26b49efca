/*
 * Keeps the in-memory theme catalogue for the coloring screens and extracts theme and sticker zip
 * packages into per-id resource folders. setClassifyList installs a category list, releases the
 * one it replaces, records the first category id and rebuilds the theme-id-to-category-ids index
 * that getCategoryIdsByTheme reads. findThemeInList searches the categories first and then the
 * local theme list. buildLocalClassifyItem uses it to turn theme paths saved in preferences into
 * the sorted contents of the local tab. unzipTheme extracts a package, finds a folder holding the
 * required images and records its version, md5 and path through ThemePathHelper, which later
 * validity checks consult.
 */
package com.ralbetec.jalnoren.color.helper;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.jalnoren.color.analytics.point.color.AioClickPoint;
import com.jalnoren.color.download.theme.ThemeDownloadAdaptHelper;
import com.jalnoren.color.utils.FileUtils;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.learnenglish.utils.ZipUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.ThemeSaveEvent;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKeyTheme;
import com.jalnoren.plugin.color.R;
import com.ralbetec.android.base.module.IPersistAvatars;
import com.ralbetec.jalnoren.color.core.bean.ThemeRecordBean;
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.ralbetec.jalnoren.color.data.bean.ColorThemeClassifyList;
import com.ralbetec.jalnoren.color.data.item.ColorThemeClassifyItem;
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;
import com.ralbetec.jalnoren.color.manager.DefaultPageDataManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThemeDataHelper {
    /**
     * Replaced as a whole by setClassifyList and empty until its first call, so
     * getCategoryIdsByTheme returns an empty set before then.
     */
    private static Map<String, Set<Integer>> themeCategoryMap = new HashMap(0);
    /**
     * Category id of the first entry in the last non-empty list passed to setClassifyList; 0 until
     * then.
     */
    private static int defaultCategoryId = 0;
    /**
     * Current catalogue; the previous value is released when it is replaced.
     */
    private static ColorThemeClassifyList classifyList;
    /**
     * In-memory cache of the last updated theme id, loaded lazily from preferences.
     */
    private static String lastUpdateThemeId;
    /**
     * Holds the value lastUpdateThemeId had just before the most recent setLastUpdateThemeId call.
     */
    private static String previousThemeId;
    /**
     * Created lazily by getLocalThemeList and searched by findThemeInList after the categories.
     */
    private static List localThemeList;

    /**
     * Queries installed packages asynchronously and handles the result in the callback. For each
     * package whose saved theme data fails ThemePathHelper.isThemeValid for its version and md5,
     * it extracts the bundle zip and posts a ThemeSaveEvent when extraction succeeds.
     */
    public static void unzipInstalledThemes() {
        ThemeDownloadAdaptHelper.getInstance().getInstalledFastFollowAsync((Consumer<List<ThemeDownloadAdaptHelper.InstalledFastFollow>>) list -> {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ThemeDownloadAdaptHelper.InstalledFastFollow installedFastFollow = (ThemeDownloadAdaptHelper.InstalledFastFollow) it.next();
                String themeId = installedFastFollow.getThemeId();
                String md5 = installedFastFollow.getZipFileMd5();
                int version = installedFastFollow.getVersion();
                // Themes whose saved path, version or md5 still validate are skipped, so repeated
                // calls only redo the packages that fail the check.
                if (!ThemePathHelper.isThemeValid(themeId, version, md5)) {
                    String zipPath = installedFastFollow.getBundleInstallZipPath();
                    File file = new File(zipPath);
                    // Passes false so the bundle's install zip is left in place after extraction.
                    boolean unzipTheme = unzipTheme(file, md5, version, themeId, false);
                    KidsLogUtil.logFormat(KidsLogTag.PACKAGE_DOWN, "【Bundle解压】result = %s, themeId = %s, zip = %s", Boolean.valueOf(unzipTheme), themeId, file);
                    if (unzipTheme) {
                        KidsRxBus.post(new ThemeSaveEvent(themeId, true));
                    }
                }
            }
        });
    }

    /**
     * Builds the empty local tab item with the fixed area id "localAreaID" and the local flag set;
     * buildLocalClassifyItem fills its theme list.
     */
    public static ColorThemeClassifyItem createLocalClassifyItem() {
        ColorThemeClassifyItem colorThemeClassifyItem = new ColorThemeClassifyItem();
        colorThemeClassifyItem.setAreaID("localAreaID");
        colorThemeClassifyItem.setTitle("我的");
        colorThemeClassifyItem.setDefaultIconRes(R.drawable.color_ic_tab_own_default);
        colorThemeClassifyItem.setSelectIconRes(R.drawable.color_ic_tab_own_selected);
        colorThemeClassifyItem.setLocalThemeClassify(true);
        colorThemeClassifyItem.setThemeBeanList(new ArrayList());
        return colorThemeClassifyItem;
    }

    /**
     * Returns the title of the first category whose id matches, or "All" when no list is set or no
     * category matches.
     */
    public static String getCategoryTitle(int categoryId) {
        ColorThemeClassifyList classifyList = getClassifyList();
        if (classifyList == null) {
            return "All";
        }
        Iterator it = classifyList.iterator();
        while (it.hasNext()) {
            ColorThemeClassifyItem colorThemeClassifyItem = (ColorThemeClassifyItem) it.next();
            if (colorThemeClassifyItem.getCategoryId() == categoryId) {
                return colorThemeClassifyItem.getTitle();
            }
        }
        return "All";
    }

    /**
     * Uses the same search as getCategoryTitle but returns that category's theme list, or an
     * immutable empty list when no category matches or no list is set.
     */
    public static List<ColorThemeItem> getThemeListByCategory(int categoryId) {
        ColorThemeClassifyList classifyList = ThemeDataHelper.classifyList;
        if (classifyList == null) {
            return Collections.EMPTY_LIST;
        }
        Iterator it = classifyList.iterator();
        while (it.hasNext()) {
            ColorThemeClassifyItem colorThemeClassifyItem = (ColorThemeClassifyItem) it.next();
            if (colorThemeClassifyItem.getCategoryId() == categoryId) {
                return colorThemeClassifyItem.getThemeBeanList();
            }
        }
        return Collections.EMPTY_LIST;
    }

    public static ColorThemeClassifyList getClassifyList() {
        return classifyList;
    }

    /**
     * An empty cached value, not only a null one, triggers a read from preferences, and the result
     * is cached even when it is empty.
     */
    public static String getLastUpdateThemeId() {
        if (!TextUtils.isEmpty(lastUpdateThemeId)) {
            return lastUpdateThemeId;
        }
        String str = (String) KidsSpUtil.get(SpKeyTheme.LastUpdateThemeId);
        lastUpdateThemeId = str;
        return str;
    }

    public static List getLocalThemeList() {
        List list = localThemeList;
        if (list == null && list == null) {
            localThemeList = new ArrayList();
        }
        return localThemeList;
    }

    /**
     * Builds the local tab from preferences. Each key starting with "ThemeDataPath" names a saved
     * theme; for example, "ThemeDataPath42" gives theme id "42". A theme is kept only when its
     * saved folder passes isValidThemeDir, findThemeInList finds it, its clone is non-null and its
     * draw record has at least one canvas preview. The entries added are the clones, not the
     * catalogue items.
     */
    public static ColorThemeClassifyItem buildLocalClassifyItem(ColorThemeClassifyList colorThemeClassifyList) {
        ColorThemeClassifyItem createLocalClassifyItem = createLocalClassifyItem();
        ArrayList<ColorThemeItem> arrayList = new ArrayList<>();
        IPersistAvatars avatars = KidsSpUtil.getAvatars(SpKeyTheme.getThemeSpFileName());
        String[] allKeys = avatars.allKeys();
        StringBuilder sb = new StringBuilder();
        sb.append("Bundle#getLocalThemeItemList#result = ");
        sb.append(Arrays.toString(allKeys));
        KidsLogUtil.logMessage(sb.toString());
        // A null or empty key array leaves the tab empty.
        if (allKeys != null && allKeys.length > 0) {
            for (int i = 0; i < allKeys.length; i++) {
                String key = allKeys[i];
                if (key.startsWith("ThemeDataPath")) {
                    String themePath = avatars.get(key, "");
                    if (ThemePathHelper.isValidThemeDir(themePath)) {
                        ColorThemeItem findThemeInList = findThemeInList(colorThemeClassifyList, key.replace("ThemeDataPath", ""));
                        if (findThemeInList != null) {
                            ColorThemeItem clone = findThemeInList.clone();
                            if (clone == null) {
                                continue;
                            } else {
                                ThemeRecordBean themeRecord = DrawRecordManager.getInstance().getThemeRecord(clone.getThemeId());
                                if (themeRecord != null && !themeRecord.getCanvasPreviewList().isEmpty()) {
                                    clone.updateRecord(themeRecord);
                                    // The picture URL is replaced only when resolution gives a
                                    // non-empty string; otherwise the clone keeps its own.
                                    String resolveUrl = DefaultPageDataManager.resolveUrl(clone.getPicUrl());
                                    if (!TextUtils.isEmpty(resolveUrl)) {
                                        clone.setPicUrl(resolveUrl);
                                    }
                                    // Every entry of the local tab has its dynamic cover cleared.
                                    clone.setCoverDynamicUrl("");
                                    arrayList.add(clone);
                                }
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        // Sorts newest first because the comparator puts the second item's update time before the
        // first's, so times 300, 100, 200 come out as 300, 200, 100.
        Collections.sort(arrayList, (colorThemeItem, otherThemeItem) -> {
            return Long.compare(otherThemeItem.getUpdateTime(), colorThemeItem.getUpdateTime());
        });
        createLocalClassifyItem.setThemeBeanList(arrayList);
        return createLocalClassifyItem;
    }

    public static String getPreviousThemeId() {
        return previousThemeId;
    }

    /**
     * Null or empty ids, and ids missing from the index, both give an immutable empty set.
     */
    public static Set<Integer> getCategoryIdsByTheme(String themeId) {
        if (TextUtils.isEmpty(themeId)) {
            return Collections.emptySet();
        }
        Set<Integer> set = themeCategoryMap.get(themeId);
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Returns the first theme with an equal id, scanning categories in list order, so a theme
     * listed in several categories resolves to its entry in the earliest one. A null list goes
     * straight to the local list. Returns null when neither holds the id.
     */
    public static ColorThemeItem findThemeInList(ColorThemeClassifyList colorThemeClassifyList, String themeId) {
        if (colorThemeClassifyList != null) {
            Iterator it = colorThemeClassifyList.iterator();
            while (it.hasNext()) {
                ArrayList themeBeanList = ((ColorThemeClassifyItem) it.next()).getThemeBeanList();
                if (themeBeanList != null && !themeBeanList.isEmpty()) {
                    Iterator themeIterator = themeBeanList.iterator();
                    while (themeIterator.hasNext()) {
                        ColorThemeItem colorThemeItem = (ColorThemeItem) themeIterator.next();
                        if (TextUtils.equals(colorThemeItem.getThemeId(), themeId)) {
                            return colorThemeItem;
                        }
                    }
                    continue;
                }
            }
        }
        // getLocalThemeList creates the list on first use, so this is never null here.
        List<ColorThemeItem> localThemes = getLocalThemeList();
        if (localThemes != null && !localThemes.isEmpty()) {
            for (ColorThemeItem localThemeItem : localThemes) {
                if (TextUtils.equals(localThemeItem.getThemeId(), themeId)) {
                    // A local match has its draw record refreshed in place before it is returned;
                    // category matches are returned unchanged.
                    localThemeItem.updateRecord(DrawRecordManager.getInstance().getThemeRecord(localThemeItem.getThemeId()));
                    return localThemeItem;
                }
            }
        }
        return null;
    }

    public static ColorThemeItem findCurrentThemeById(String themeId) {
        return findThemeInList(classifyList, themeId);
    }

    /**
     * Swaps in a new catalogue. The new list gets registerEvent only after the list and the index
     * are both in place.
     */
    public static void setClassifyList(ColorThemeClassifyList colorThemeClassifyList) {
        ColorThemeClassifyList previousList = classifyList;
        if (previousList != null) {
            // The outgoing list is released even when the same instance is passed in again.
            previousList.release();
        }
        classifyList = colorThemeClassifyList;
        // An empty list leaves defaultCategoryId at its previous value.
        if (colorThemeClassifyList != null && colorThemeClassifyList.size() > 0) {
            defaultCategoryId = classifyList.get(0).getCategoryId();
        }
        // Maps each theme id to the ids of the categories that contain it
        Map hashMap = new HashMap();
        Iterator it = colorThemeClassifyList.iterator();
        while (true) {
            boolean hasNext = it.hasNext();
            if (!hasNext) {
                break;
            }
            ColorThemeClassifyItem colorThemeClassifyItem = (ColorThemeClassifyItem) it.next();
            int categoryId = colorThemeClassifyItem.getCategoryId();
            // Categories with id 0 are left out of the index. For example, a theme in categories
            // 0, 5 and 9 maps to {5, 9}.
            if (categoryId != 0) {
                ArrayList<ColorThemeItem> themeBeanList = colorThemeClassifyItem.getThemeBeanList();
                if (themeBeanList != null) {
                    for (ColorThemeItem colorThemeItem : themeBeanList) {
                        String themeId = colorThemeItem.getThemeId();
                        if (!TextUtils.isEmpty(themeId)) {
                            Set set = (Set) hashMap.get(themeId);
                            if (set == null) {
                                Set hashSet = new HashSet(2);
                                hashMap.put(themeId, hashSet);
                                set = hashSet;
                            }
                            set.add(categoryId);
                        }
                    }
                } else {
                    continue;
                }
            }
        }
        // The new map replaces the old one only after it is fully built.
        themeCategoryMap = hashMap;
        colorThemeClassifyList.registerEvent();
    }

    /**
     * previousThemeId takes the in-memory value, which is null if getLastUpdateThemeId has not yet
     * loaded it from preferences in this process. The new id is both cached and persisted.
     */
    public static void setLastUpdateThemeId(String themeId) {
        previousThemeId = lastUpdateThemeId;
        lastUpdateThemeId = themeId;
        KidsSpUtil.put(SpKeyTheme.LastUpdateThemeId, themeId);
    }

    /**
     * Extracts the zip into the theme's resource path under a folder named after the zip without
     * ".zip"; for example, "t7_v2.zip" goes into "t7_v2". A missing zip returns false. On success,
     * the first valid theme folder found inside is saved as the theme's data path with the given
     * version and md5. The zip is deleted only when deleteZip is true.
     */
    public static boolean unzipTheme(File file, String md5, int version, String themeId, boolean deleteZip) {
        boolean unzipped = false;
        if (file.exists()) {
            File themeResDir = new File(ThemePathHelper.getThemeResPath(themeId));
            File targetDir = new File(themeResDir, file.getName().replace(".zip", ""));
            try {
                ZipUtil.unzip(file.getAbsolutePath(), targetDir.getAbsolutePath());
                String targetPath = targetDir.getAbsolutePath();
                // Set right after extraction, so the catch returns true when a later step throws
                // and false when extraction itself failed.
                unzipped = true;
                String findValidThemeDir = ThemePathHelper.findValidThemeDir(targetPath);
                // An archive without a folder holding the required images is reported, shown as an
                // error toast and treated as a failure; the extracted files stay on disk.
                if (TextUtils.isEmpty(findValidThemeDir)) {
                    AioClickPoint.commonItemClickResult("其他：主题格式错误", themeId);
                    KidsToastUtil.showLongToast("Error:Empty");
                    return false;
                }
                // Saving version, md5 and path is what lets isThemeValid and isThemeDownloaded
                // accept this theme later.
                ThemePathHelper.saveThemeData(themeId, md5, version, findValidThemeDir);
                if (deleteZip) {
                    FileUtils.deleteFileOrDirectory(file);
                }
                return true;
            } catch (Exception e) {
                KidsToastUtil.showLongToast("unzip: " + e.getMessage());
                AioClickPoint.commonItemClickResult("其他：解压失败" + e.getMessage(), themeId);
                e.printStackTrace();
                return unzipped;
            }
        }
        return false;
    }

    /**
     * Extracts a sticker package into diyStickerRes/<stickerId>/<md5> and expects a folder named
     * after the sticker inside it; for sticker "s1" with md5 "abc" that is
     * .../diyStickerRes/s1/abc/s1. Only when that folder holds the three required images are its
     * path and md5 saved and the zip deleted. Every other case, including a thrown exception,
     * returns false and keeps the zip.
     */
    public static boolean unzipResourcePackage(File file, String stickerId, String md5) {
        if (!file.exists()) {
            return false;
        }
        File resDir = new File(ThemePathHelper.getDiyStickerResPath(stickerId));
        File targetDir = new File(resDir, md5);
        try {
            ZipUtil.unzipFile(file, targetDir);

            File stickerDir = new File(targetDir, stickerId);
            if (stickerDir.exists() && stickerDir.isDirectory() && ThemePathHelper.isValidThemeDir(stickerDir.getAbsolutePath())) {
                // saveDiyStickerData deletes this sticker's previously saved folder when its path
                // differs, so a new md5 replaces the older extraction.
                ThemePathHelper.saveDiyStickerData(stickerId, stickerDir.getAbsolutePath(), md5);
                FileUtils.deleteFileOrDirectory(file);
                return true;
            }
            AioClickPoint.commonItemClickResult("其他：资源包格式错误", stickerId);
        } catch (Exception e) {
            AioClickPoint.commonItemClickResult("其他：解压失败" + e.getMessage(), stickerId);
        }
        return false;
    }
}
