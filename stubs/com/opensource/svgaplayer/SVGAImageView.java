/*
 * Stand-in for the SVGAPlayer-Android library (com.opensource.svgaplayer, served only from JitPack).
 * Own code written from the callers in this project; only the members they call. It decodes no
 * SVGA file: every parse reports onError, so callers take their failure path.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that keeps the playback settings; with nothing decoded there is no frame to run. */
public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterDetached = true;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        this(context, null, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterDetached() {
        return clearsAfterDetached;
    }

    public void setClearsAfterDetached(boolean clearsAfterDetached) {
        this.clearsAfterDetached = clearsAfterDetached;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Only an SVGADrawable could play; the stand-in has no frames, so playback ends at once. */
    public void startAnimation() {
        if (getDrawable() instanceof SVGADrawable && callback != null) {
            callback.onFinished();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        if (clear) {
            setImageDrawable(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (clearsAfterDetached) {
            stopAnimation(true);
        }
    }
}
