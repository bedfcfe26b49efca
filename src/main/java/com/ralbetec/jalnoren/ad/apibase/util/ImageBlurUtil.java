package com.ralbetec.jalnoren.ad.apibase.util;

import android.graphics.Bitmap;

/**
 * Blurred backgrounds behind ad pictures: the picture scaled down, box-blurred, and handed back at
 * the asked size (the source bitmap is left as it is).
 */
public class ImageBlurUtil {
    private static final int SCALE_DOWN = 8;
    private static final int RADIUS = 4;

    /**
     * A blurred copy of the resource bitmap, width x height; null when there is nothing to blur.
     */
    public static Bitmap blurBitmapForCopyResourceBitmap(Bitmap resource, int width, int height) {
        if (resource == null || resource.isRecycled() || width <= 0 || height <= 0) {
            return null;
        }
        int smallWidth = Math.max(1, width / SCALE_DOWN);
        int smallHeight = Math.max(1, height / SCALE_DOWN);
        Bitmap small = Bitmap.createScaledBitmap(resource, smallWidth, smallHeight, true);
        if (small == resource) {
            small = resource.copy(Bitmap.Config.ARGB_8888, true);
        }
        int[] pixels = new int[smallWidth * smallHeight];
        small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        boxBlur(pixels, smallWidth, smallHeight, true, RADIUS);
        boxBlur(pixels, smallWidth, smallHeight, false, RADIUS);
        Bitmap blurred = Bitmap.createBitmap(pixels, smallWidth, smallHeight, Bitmap.Config.ARGB_8888);
        if (small != resource) {
            small.recycle();
        }
        Bitmap result = Bitmap.createScaledBitmap(blurred, width, height, true);
        if (result != blurred) {
            blurred.recycle();
        }
        return result;
    }

    /**
     * The bitmap blurred at its own size with the given radius (px); into the bitmap itself when
     * it may be reused and is mutable, else into a copy. Null when there is nothing to blur.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (sentBitmap == null || sentBitmap.isRecycled() || radius < 1) {
            return null;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, true, radius);
        boxBlur(pixels, width, height, false, radius);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One pass of a box blur of the radius along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] pixels, int width, int height, boolean horizontal, int radius) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[horizontal ? l * width + i : i * width + l] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
