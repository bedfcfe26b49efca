/*
 * Maps image URLs to files in an "image_cache" app data directory, named by the MD5 hex of the
 * URL. checkFileExists does the existence check on a background pool and posts the file, or null,
 * to the main thread. Asset paths skip the check and get null at once on the caller's thread.
 */
package com.jalnoren.color.utils.imageloader;

import android.content.Context;

import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.KidsPathHelper;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.jalnoren.service.coloring.api.base.ModuleCallBack;
import com.ralbetec.android.util.EncryptUtils;

import java.io.File;

/**
 * 图片本地缓存文件，异步判断缓存文件是否存在并回调到主线程
 */

public class KidsImageCacheUtil {

    /**
     * Resolved on the first getCacheDir call without synchronization; concurrent first calls
     * compute the same path.
     */
    private static String cachePath;

    public static String getCacheDir() {
        if (cachePath == null) {
            cachePath = KidsFileUtils.getAppDataDir("image_cache");
        }
        return cachePath;
    }

    public static File getCacheFile(String url) {
        // Hashing gives every URL a fixed-length file name, and the same URL always maps to the
        // same file.
        String name = EncryptUtils.encryptMD5ToString(url);
        return new File(getCacheDir(), name);
    }

    public static void checkFileExists(String url, ModuleCallBack<File> callBack) {
        if (KidsPathHelper.isAssetPath(url)) {
            // Called synchronously on the caller's thread, unlike the posted results below.
            callBack.onResult(null);
            return;
        }
        KidsThreadUtil.executeOnKidsPool(() -> {
            File file = getCacheFile(url);
            // A directory at that path counts as missing.
            if (file.exists() && file.isFile()) {
                KidsThreadUtil.postToMainThread(() -> callBack.onResult(file));
            } else {
                KidsThreadUtil.postToMainThread(() -> callBack.onResult(null));
            }
        }, "KidsImageCacheUtil#getFileIsExist");
    }

    public static void init(Context application) {
    }

}
