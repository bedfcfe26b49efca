package org.libpag;

import android.content.res.AssetManager;

/**
 * Test stand-in for libpag's file (see PAGLayer): every load finds nothing, as the library answers
 * for a file it cannot read, so PAG animations are not shown in tests.
 */
public class PAGFile extends PAGComposition {

    public interface LoadListener {
        void onLoad(PAGFile file);
    }

    public static PAGFile Load(String path) {
        return null;
    }

    public static PAGFile Load(byte[] bytes) {
        return null;
    }

    public static PAGFile Load(AssetManager manager, String path) {
        return null;
    }

    public static void LoadAsync(String path, LoadListener listener) {
        listener.onLoad(null);
    }

    public String path() {
        return null;
    }
}
