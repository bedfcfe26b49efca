package org.libpag;

import android.content.Context;

/**
 * Test stand-in for libpag's animator, ahead of the library's class on the test class path. The
 * library's class sets up its native part when it loads (the native library does not load on the
 * JVM) and Robolectric cannot shadow it (its constructor is not instrumentable), so every PAG view
 * failed to construct. This one keeps the animator's values and runs no animation.
 */
class PAGAnimator {

    public interface Listener {
        void onAnimationStart(PAGAnimator animator);

        void onAnimationEnd(PAGAnimator animator);

        void onAnimationCancel(PAGAnimator animator);

        void onAnimationRepeat(PAGAnimator animator);

        void onAnimationUpdate(PAGAnimator animator);
    }

    private long duration;
    private int repeatCount = 1;
    private double progress;
    private boolean sync;

    public static PAGAnimator a(Context context, Listener listener) {
        return listener == null ? null : new PAGAnimator();
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public long duration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int repeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public double progress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public boolean isRunning() {
        return false;
    }

    /** Starts the animation: nothing runs here. */
    public void a() {
    }

    public void cancel() {
    }

    public void update() {
    }
}
