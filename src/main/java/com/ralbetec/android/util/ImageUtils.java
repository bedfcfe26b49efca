package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ImageUtils (utilcodex), for the members this project calls.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static boolean save(android.graphics.Bitmap p0, java.lang.String p1, android.graphics.Bitmap.CompressFormat p2) {
        return com.blankj.utilcode.util.ImageUtils.save(p0, p1, p2);
    }
    public static boolean save(android.graphics.Bitmap p0, java.io.File p1, android.graphics.Bitmap.CompressFormat p2) {
        return com.blankj.utilcode.util.ImageUtils.save(p0, p1, p2);
    }
    public static android.graphics.Bitmap getBitmap(java.io.File p0) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(p0);
    }
    public static android.graphics.Bitmap getBitmap(java.lang.String p0) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(p0);
    }
    public static android.graphics.Bitmap getBitmap(java.io.InputStream p0) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(p0);
    }
    public static android.graphics.Bitmap getBitmap(int p0) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(p0);
    }
    public static android.graphics.Bitmap getBitmap(java.io.FileDescriptor p0) {
        return com.blankj.utilcode.util.ImageUtils.getBitmap(p0);
    }
    public static android.graphics.Bitmap drawable2Bitmap(android.graphics.drawable.Drawable p0) {
        return com.blankj.utilcode.util.ImageUtils.drawable2Bitmap(p0);
    }
}
