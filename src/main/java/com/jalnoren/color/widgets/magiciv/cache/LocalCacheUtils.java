/*
 * Holds the shared SVGA cache directory and a method that ensures a given file exists, printing
 * any failure.
 */
package com.jalnoren.color.widgets.magiciv.cache;

import com.jalnoren.color.utils.FileUtils;

import java.io.File;

//缓存原生数据
public class LocalCacheUtils {
    /**
     * Static, so every download resolves files under the same directory; it must be set before
     * downloading.
     */
    public static String cacheDir;

    public void removeFile(String url, File file) {
        try {
            FileUtils.createFileIfAbsent(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
