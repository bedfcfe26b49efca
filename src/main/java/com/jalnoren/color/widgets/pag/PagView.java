/*
 * Wraps the PAG image view so that, on Android 10 (API 29) and older, playback follows the host
 * activity lifecycle. There, a play() before ON_RESUME is stored and run on resume, ON_PAUSE
 * pauses and remembers whether it was playing, and invalidate() is ignored for 500 ms after each
 * resume. On newer systems play() goes straight to the parent. flush() can be switched off with
 * blockFlush() until the next setComposition, and any exception it throws is logged and returned
 * as false.
 */
package com.jalnoren.color.widgets.pag;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jalnoren.R;
import com.jalnoren.color.plugins.pao.FirebasePao;
import com.jalnoren.color.utils.log.KidsLogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGImageView;

/**
 * 业务层面统一定制的Pag封装
 */
public class PagView extends PAGImageView implements LifecycleEventObserver {

    /**
     * Read once when the class loads; when it is false, the lifecycle deferral in play() and the
     * invalidate window are both skipped.
     */
    private static final boolean isLegacySdk = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q;

    private final AtomicBoolean flushBlocked = new AtomicBoolean(false);

    /**
     * Only ON_RESUME sets this to true, so on legacy systems a play() before the first resume is
     * deferred.
     */
    private boolean resumed = false;
    private boolean wasPlayingBeforePause = false;
    private Runnable pendingPlayAction = null;

    /**
     * Zero means no suppression window is open.
     */
    private long lastResumeTime = 0L;

    public PagView(Context context) {
        this(context, null);
    }

    public PagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private String buildAssetsPath(String path) {
        return "assets://" + path;
    }

    /**
     * Autoplay is read only when a source is set. On legacy systems play() here only stores
     * pendingPlayAction, because resumed is still false and the observer is added afterwards.
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PagView);
        int loopCount = ta.getInt(R.styleable.PagView_pag_loop_count, 0);
        setRepeatCount(loopCount); // 0 表示无限循环
        String source = ta.getString(R.styleable.PagView_pag_source);
        if (!TextUtils.isEmpty(source)) {
            setAssetsPath(source);
            boolean autoPlay = ta.getBoolean(R.styleable.PagView_pag_auto_play, true);
            if (autoPlay) {
                play();
            }
        }
        ta.recycle();
        if (isLegacySdk && context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * Calls the parent directly, so the resumed check in play() is not applied again.
     */
    private void playNow() {
        super.play();
        pendingPlayAction = null;
    }

    @Override
    public boolean flush() {
        boolean result = false;
        try {
            if (flushBlocked.get()) {
                return false;
            }

            result = super.flush();
        } catch (Exception e) {
            KidsLogUtil.logException(e, false);
        }

        return result;
    }

    /**
     * Example: resume at 1000 ms; an invalidate at 1300 is dropped (300 < 500), and one at 1600
     * passes and zeroes lastResumeTime, so later calls skip the timing check.
     */
    @Override
    public void invalidate() {
        if (isLegacySdk && lastResumeTime != 0L) {
            long duration = SystemClock.uptimeMillis() - lastResumeTime;
            if (duration < 500L) {
                // 如果距离上一次恢复可见500毫秒以内，直接拦截本次调用
                return;
            } else {
                lastResumeTime = 0L;
            }
        }

        super.invalidate();
    }

    /**
     * Adds the same observer the constructor adds, under the same legacy-system and
     * AppCompatActivity condition.
     */
    public void registerLifecycle(Context context) {
        if (isLegacySdk && context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            lastResumeTime = SystemClock.uptimeMillis();
            resumed = true;
            // Restarting earlier playback takes priority over a stored pending play.
            if (wasPlayingBeforePause) {
                play();
            } else if (pendingPlayAction != null) {
                pendingPlayAction.run();
                pendingPlayAction = null;
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            resumed = false;
            // Sampled before pause(), so it records whether playback was running at that moment.
            wasPlayingBeforePause = isPlaying();
            lastResumeTime = 0L;
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY && getContext() instanceof AppCompatActivity) {
            ((AppCompatActivity) getContext()).getLifecycle().removeObserver(this);
        }
    }

    public void blockFlush() {
        flushBlocked.set(true);
    }

    /**
     * Clearing the pending action keeps a deferred play from running on the next resume.
     */
    @Override
    public void pause() {
        super.pause();
        pendingPlayAction = null;
    }

    @Override
    public void play() {
        if (!isLegacySdk) {
            super.play();
            return;
        }

        if (resumed) {
            super.play();
        } else {
            pendingPlayAction = this::playNow;
        }
    }

    public void setAssetsPath(String path) {
        FirebasePao.setCustomKey("pagFile", path);
        setPath(buildAssetsPath(path));
    }

    @Override
    public void setComposition(PAGComposition pagComposition, float maxFrameRate) {
        super.setComposition(pagComposition, maxFrameRate);
        // A composition that is not a file has no path, so a fixed label is recorded instead;
        // clearing flushBlocked re-enables flush for the new content.
        FirebasePao.setCustomKey("pagFile", pagComposition instanceof PAGFile ? ((PAGFile) pagComposition).path() : "pagComposition");
        flushBlocked.set(false);
    }

}
