/*
 * A single shared instance forwards low-memory and trim-memory calls to Glide for the given
 * context, letting Glide shrink its caches.
 */
package com.ralbetec.jalnoren.core.image;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Passes the application's memory signals to the image loader (Glide).
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void onLowMemory(Context context) {
        Glide.get(context).onLowMemory();
    }

    public void onTrimMemory(Context context, int level) {
        Glide.get(context).onTrimMemory(level);
    }
}
