/*
 * Stand-in for the SVGAPlayer-Android library (com.opensource.svgaplayer, served only from JitPack).
 * Own code written from the callers in this project; only the members they call. It decodes no
 * SVGA file: every parse reports onError, so callers take their failure path.
 */
package com.opensource.svgaplayer;

import android.content.Context;

import java.io.File;

public class SVGACache {

    public enum Type {
        DEFAULT, FILE
    }

    private static Type type = Type.DEFAULT;
    private static File cacheDir;

    /** Picks where parsed files would be cached: under cacheDir/svga. */
    public static void onCreate(Context context, Type cacheType) {
        type = cacheType;
        cacheDir = new File(context.getCacheDir(), "svga");
    }


}
