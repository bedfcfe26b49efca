package com.ralbetec.android.browser.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.browser.core.IWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * Hands an image picked or made by the client to the page: the file is read off the main thread
 * and passed to the page's callback as a data URL.
 */
public class WebViewImageUtil {

    public static void loadImageJs(LifecycleOwner owner, IWebView webView, String callbackFun, String imagePath) {
        new Thread(() -> {
            String dataUrl = toDataUrl(imagePath);
            if (dataUrl == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                // The page may be gone by the time the file is read.
                if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                    return;
                }
                webView.getLoader().loadUrl("javascript:" + callbackFun + "('" + dataUrl + "')");
            });
        }).start();
    }

    /**
     * e.g. "data:image/png;base64,iVBOR..."; null when the file cannot be read.
     */
    static String toDataUrl(String imagePath) {
        File file = new File(imagePath);
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : name.endsWith(".webp") ? "webp" : "jpeg";
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return "data:image/" + type + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
