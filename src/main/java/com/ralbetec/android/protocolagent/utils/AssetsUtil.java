package com.ralbetec.android.protocolagent.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset look-ups for the files games name (images of the full-screen video pages).
 */
public class AssetsUtil {

    public static boolean assetExists(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try (InputStream ignored = context.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
