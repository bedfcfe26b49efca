/*
 * Loads a whole asset into memory through the app context from BBHelper, copying it 8 KB at a time
 * until end of stream; readBytes is the same call under a second name.
 */
package com.ralbetec.jalnoren.utils;

import com.ralbetec.jalnoren.base.BBHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files packed in the app's assets. A missing asset throws IOException.
 */
public final class AssetsUtil {

    public static byte[] readAssetBytes(String assetPath) throws IOException {
        // The stream is closed on return and on any read error, which propagates as IOException.
        try (InputStream in = BBHelper.getContext().getAssets().open(assetPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }

    public static byte[] readBytes(String assetPath) throws IOException {
        return readAssetBytes(assetPath);
    }
}
