package com.ralbetec.jalnoren.color.data.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 画框数据项
 */
@Keep
public class PhotoFrameBean implements ISticker {
    public static final String LONG = "_long";
    public static final String SQUARE = "_square";

    /**
     * 图片路径
     */
    public String path;

    /**
     * 正方形图片路径
     */
    @Nullable
    public String squarePath;

    /**
     * 长图路径
     */
    @Nullable
    public String longPath;

    public String name;

    /**
     * The ratio is cut to an int, so anything from 1.0 up to just under 2.0 picks the square
     * image, while 0.75 (cut to 0) or 2.0 (cut to 2) picks the long one.
     */
    public String getAvailableAssetPath(float ratio) {
        if ((int) ratio == 1) {
            return getSquareAssetPath();
        } else {
            return getLongAssetPath();
        }
    }

    @NonNull
    public String getLongAssetPath() {
        // String concatenation turns a null path into the literal text null after the prefix; the
        // same holds for the square and palette paths.
        return "file:///android_asset/" + longPath;
    }

    public String getPaletteAssetPath() {
        return "file:///android_asset/" + path;
    }

    @NonNull
    public String getSquareAssetPath() {
        return "file:///android_asset/" + squarePath;
    }

    /**
     * 是否是空框(没有图的框)
     */
    public boolean isNoneFrame() {
        // Only the square and long paths count, so a frame that has only a palette path is still
        // treated as empty.
        return TextUtils.isEmpty(squarePath) && TextUtils.isEmpty(longPath);
    }
}
