/*
 * Saves bitmaps to files and loads them from files, paths, streams, resources and file descriptors
 * through utilcodex ImageUtils. It also turns a Drawable into a Bitmap.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ImageUtils (utilcodex), for the members this project calls.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * format selects the encoding written, such as PNG or JPEG. The boolean reports whether the
     * save succeeded.
     */
    public static boolean save(android.graphics.Bitmap src, java.lang.String filePath, android.graphics.Bitmap.CompressFormat format) {
        return com.blankj.utilcode.util.ImageUtils.save(src, filePath, format);
    }
    public static boolean save(android.graphics.Bitmap src, java.io.File file, android.graphics.Bitmap.CompressFormat format) {
        return com.blankj.utilcode.util.ImageUtils.save(src, file, format);
    }
    /**
     * The loaders return null when the source cannot be decoded, as BitmapFactory does, so callers
     * must check the result.
     */
    public static android.graphics.Bitmap getBitmap(java.io.File file) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(file);
    }
    public static android.graphics.Bitmap getBitmap(java.lang.String filePath) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(filePath);
    }
    public static android.graphics.Bitmap getBitmap(java.io.InputStream is) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(is);
    }
    /**
     * resId is a drawable resource id, and no Context is passed.
     */
    public static android.graphics.Bitmap getBitmap(int resId) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(resId);
    }
    public static android.graphics.Bitmap getBitmap(java.io.FileDescriptor fd) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(fd);
    }
    /**
     * Turns a Drawable into a Bitmap, for example to save it through save.
     */
    public static android.graphics.Bitmap drawable2Bitmap(android.graphics.drawable.Drawable drawable) {
        return com.blankj.utilcode.util.ImageUtils.drawable2Bitmap(drawable);
    }
}
