/*
 * Stand-in for the SVGAPlayer-Android library (com.opensource.svgaplayer, served only from JitPack).
 * Own code written from the callers in this project; only the members they call. It decodes no
 * SVGA file: every parse reports onError, so callers take their failure path.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
    }

    private static final SVGAParser SHARED = new SVGAParser();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Context context;

    public SVGAParser() {
    }

    public SVGAParser(Context context) {
        if (context != null) {
            init(context);
        }
    }

    public static SVGAParser shareParser() {
        return SHARED;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        reportError(callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback, PlayCallback playCallback) {
        reportError(callback);
    }

    /** Reported on the main thread after the call returns, as a real parse would be. */
    private void reportError(ParseCompletion callback) {
        if (callback != null) {
            mainHandler.post(callback::onError);
        }
    }
}
