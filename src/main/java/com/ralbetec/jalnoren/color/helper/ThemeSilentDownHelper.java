/*
 * Holds background theme downloads in concurrent collections for pending, in-progress and
 * completed themes, plus a running flag. Cancelling clears the flag, pauses each in-progress
 * download by its file URL and empties the in-progress map.
 */
package com.ralbetec.jalnoren.color.helper;

import com.jalnoren.color.download.PackageDownloadManager;
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThemeSilentDownHelper {
    private static final List<ColorThemeItem> pendingThemes = new CopyOnWriteArrayList();
    private static final Map<String, ColorThemeItem> downloadingThemes = new ConcurrentHashMap();
    private static final Map<String, String> completedThemes = new ConcurrentHashMap();
    private static boolean isRunning = false;

    /**
     * Pending and completed entries are kept. Any exception is printed and swallowed, and the flag
     * is already false by then.
     */
    public static void cancelSilentDownloads() {
        try {
            isRunning = false;
            for (Map.Entry<String, ColorThemeItem> entry : downloadingThemes.entrySet()) {
                ColorThemeItem value = entry.getValue();
                PackageDownloadManager.getDefault().pauseDownload(value.getFileUrl());
            }
            downloadingThemes.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
