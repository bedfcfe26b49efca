/*
 * Names cache files by the hash of their URL from ProxyCacheUtils.computeMD5, plus an extension
 * taken from the URL.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio.cache;

import android.text.TextUtils;

import com.ralbetec.android.cache.base.file.FileNameGenerator;
import com.ralbetec.android.cache.base.proxy.ProxyCacheUtils;

public class AudioMd5FileNameGenerator implements FileNameGenerator {

    private String getFileExtension(String url) {
        if (TextUtils.isEmpty(url)) {
            return "mp3";
        }

        int dotIndex = url.lastIndexOf('.');
        int slashIndex = url.lastIndexOf('/');

        // An extension counts only when it comes after the last slash and is at most four
        // characters long. "a/b.flac" gives "flac", while "a/b.mpeg4" falls back to "mp3".
        if (dotIndex != -1 && dotIndex > slashIndex && dotIndex + 6 > url.length()) {
            return url.substring(dotIndex + 1, url.length());
        }

        return "mp3";
    }

    @Override
    public String generateFileName(String type, String url) {
        String ext = getFileExtension(url);
        String outPath = ProxyCacheUtils.computeMD5(url);
        // A URL ending in a dot yields an empty extension, so the name is the hash alone.
        return TextUtils.isEmpty(ext) ? outPath : outPath + "." + ext;
    }
}
