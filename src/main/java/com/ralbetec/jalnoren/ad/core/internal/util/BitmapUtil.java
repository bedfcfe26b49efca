package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.io.InputStream;

public class BitmapUtil {

    /**
     * Decodes a picture shipped in the app's assets.
     *
     * @return null when the asset is missing or not a picture
     */
    public static Bitmap getBitmapFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.e(() -> "getBitmapFromAssets " + path + ": " + e.getMessage());
            return null;
        }
    }
}
