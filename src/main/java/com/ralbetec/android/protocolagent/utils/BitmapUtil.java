/*
 * Static helpers over BitmapFactory. decodeSampledFileBitmap first reads only the file's
 * dimensions and picks a power-of-two sample size against the screen. saveScaledBitmap decodes the
 * full image, scales it, compresses it to the destination and then recycles the bitmaps it made.
 */
package com.ralbetec.android.protocolagent.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the images games hand over (assets, files, resources) and scales images for them.
 */
public class BitmapUtil {

    /**
     * Returns null when the asset cannot be opened; a null result from decodeStream is also passed
     * on.
     */
    public static Bitmap decodeAssetBitmap(Context context, String path) {
        try (InputStream inputStream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap decodeResourceBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Decodes a file at no more than the screen's size.
     */
    public static Bitmap decodeSampledFileBitmap(String path) {
        // Null for an empty path or a missing file.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The longer screen side is matched with the image width and the shorter with its height.
        int reqWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        int reqHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
        int sampleSize = 1;
        // Doubles the sample size while halving still leaves both sides at least the screen's. For
        // a 4000×3000 image on a 1920×1080 screen, 2000×1500 passes, so the size becomes 2;
        // 1000×750 fails, so 2 is used.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the source image scaled by scale to desPath (PNG keeps PNG, anything else JPEG).
     */
    public static boolean saveScaledBitmap(Context context, String srcPath, String desPath, float scale)
            throws IOException {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(desPath) || scale <= 0) {
            return false;
        }
        Bitmap source = BitmapFactory.decodeFile(srcPath);
        if (source == null) {
            return false;
        }
        // A floor of 1 keeps small scales from giving a zero size, which createScaledBitmap
        // rejects.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        File desFile = new File(desPath);
        File parent = desFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap.CompressFormat format = desPath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream outputStream = new FileOutputStream(desFile)) {
            // Quality 90 applies to JPEG; PNG ignores it.
            return scaled.compress(format, 90, outputStream);
        } finally {
            // createScaledBitmap can return the source itself when the size is unchanged; this
            // check stops the same bitmap being recycled twice.
            if (scaled != source) {
                scaled.recycle();
            }
            source.recycle();
        }
    }
}
