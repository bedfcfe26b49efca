/*
 * Builds local save paths for downloaded apk, zip, audio and video files, and decides whether a
 * download's language matches the selected one. Each path builder falls back to the SD card base
 * path from SDCardUtils when dir is empty. Audio and video names are the MD5 hex of spuID, with
 * "-language" appended unless the language is empty or "zh", so one item in two languages gets two
 * files. getSourceType turns a source string into the sourceType that getVideoFilePath uses to
 * pick its extension.
 */
package com.ralbetec.jalnoren.android.download.util;

import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ObjectUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;

import java.io.File;

public class DownloadUtil {
    /**
     * 获取apk保存路径
     */
    public static final String getApkFilePath(String dir, String advID) {
        if (TextUtils.isEmpty(dir)) {
            dir = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
        }
        StringBuffer sb = new StringBuffer(dir);
        // The check is for "/" but File.separator is appended, which is also "/" on Android. So
        // "/sdcard/app" becomes "/sdcard/app/" and "/sdcard/app/" is kept as is.
        if (!dir.endsWith("/")) {
            sb.append(File.separator);
        }
        sb.append(advID).append(".apk");
        return sb.toString();
    }

    /**
     * 获取音频保存路径
     */
    public static final String getAudioFilePath(String dir, String spuID, String url,String language) {
        if (TextUtils.isEmpty(dir)) {
            dir = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
        }
        StringBuffer sb = new StringBuffer(dir);
        if (!dir.endsWith("/")) {
            sb.append(File.separator);
        }
        String fileKey = spuID;
        // Chinese ("zh") and no language share the bare spuID key. For example, spuID "42" with
        // "en" hashes "42-en", while with "zh" it hashes "42".
        if (!TextUtils.isEmpty(language)&&!"zh".equals(language)){
            fileKey += "-" + language;
        }
        sb.append(Md5Util.md5(fileKey));
        Uri uri = Uri.parse(url);
        String lastSegment = uri.getLastPathSegment();
        // The extension comes from the URL's last path segment, so ".../a/song.m4a?x=1" gives
        // ".m4a" because the query is not part of the path. A segment without a dot, or a URL with
        // no path, falls back to .mp3.
        if (lastSegment != null && lastSegment.lastIndexOf(".") > -1) {
            sb.append(lastSegment.substring(lastSegment.lastIndexOf(".")));
        } else {
            sb.append(".mp3");
        }
        return sb.toString();
    }

    /**
     * 获取资源包保存路径
     */
    public static final String getZipFilePath(String dir, String advID) {
        if (TextUtils.isEmpty(dir)) {
            dir = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
        }
        StringBuffer sb = new StringBuffer(dir);
        if (!dir.endsWith("/")) {
            sb.append(File.separator);
        }
        sb.append(advID).append(".zip");
        return sb.toString();
    }

    /**
     * 视频来源转换为类型值：native 为 1，mg 为 2，youku 为 3，其他为 0
     */
    public static int getSourceType(String videoSource) {
        // The comparisons are case-sensitive, so "Native" yields 0.
        int retSouce= 0;
        if (!TextUtils.isEmpty(videoSource)) {
            if (videoSource.equals("native")) {
                retSouce = 1;
            } else if (videoSource.equals("mg")) {
                retSouce = 2;
            }else if (videoSource.equals("youku")){
                retSouce = 3;
            }
        }
        return retSouce;
    }


    /**
     * 获取视频保存路径
     */
    public static final String getVideoFilePath(String dir, String spuID, int sourceType, String language) {
        if (TextUtils.isEmpty(dir)) {
            dir = SDCardUtils.getBaseFilePath(BBModuleManager.getContext());
        }
        StringBuffer sb = new StringBuffer(dir);
        if (!dir.endsWith("/")) {
            sb.append(File.separator);
        }
        String fileKey = spuID;
        if (!TextUtils.isEmpty(language)&& !"zh".equals(language)) {
            fileKey += "-"+language;
        }
        sb.append(Md5Util.md5(fileKey));
        // Only sourceType 2, which getSourceType returns for "mg", is saved as .mov. Every other
        // value, including 0 for an unknown source, gets .mp4.
        if (sourceType == 2) {
            sb.append(".mov");
        } else {
            sb.append(".mp4");
        }
        return sb.toString();
    }

    /**
     * 判断专辑语言是否匹配
     * @param album 专辑实体
     * @param currentLanguage 当前所选语言，非必须
     */
    public static boolean isAlbumLanguageMatch(DownloadAlbumBean album, String currentLanguage) {
        return isLanguageMatch(album.getLanguage(),currentLanguage,album.getAlbumType());
    }

    /**
     * 判断下载项语言是否匹配
     * @param downloadInfo 需要下载的item
     * @param currentLanguage 当前所选语言，非必须
     */
    public static boolean isInfoLanguageMatch(DownloadInfo downloadInfo, String currentLanguage) {
        return isLanguageMatch(downloadInfo.getLanguage(),currentLanguage,downloadInfo.getType());
    }

    /**
     * 获取语言匹配策略
     *
     * @param bundleLanguage 包数据源语言
     * @param defLanguage 要比较的语言
     * @param videoType 包类型
     */
    public static boolean isLanguageMatch(String bundleLanguage, String defLanguage,
            DownloadInfo.Type videoType) {
        //视频严格校验语言，无关是否开启了专辑中心多语言模式
        if (videoType == DownloadInfo.Type.VIDEO
                || DownloadConfig.getInstance().getAlbumMultiLanguage2()) {//开启了专辑中心多语言新模式
            // Matching here is strict: values equal by ObjectUtils.equals match, and an empty
            // value matches only "zh" on the other side. So null and "zh" match, but null and "en"
            // do not.
            if (ObjectUtils.equals(bundleLanguage, defLanguage)) {
                return true;
            }
            return (TextUtils.isEmpty(bundleLanguage) && "zh".equals(defLanguage)) ||
                    (TextUtils.isEmpty(defLanguage) && "zh".equals(bundleLanguage));
        }

        // Non-video types with the new multi-language mode off accept any language.
        return true;
    }
}
