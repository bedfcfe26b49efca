/*
 * Holds a video and an audio play control and tracks which one is current, with play mode 1 for
 * video and 2 for audio. initModeControl must be called first; it stores both controls and makes
 * video current. The change methods then swap the current control, and each does nothing when its
 * target control is null. Subclasses can override the two empty hooks, which run after the mode
 * number changes but before the current control is replaced.
 */
package com.ralbetec.android.video.control;

import com.ralbetec.android.video.interfaces.IModeControl;
import com.ralbetec.android.video.interfaces.IPlayControl;

/**
 * <p>描述：BaseModeControl</p>
 */
public abstract class BaseModeControl implements IModeControl {
    @SuppressWarnings("unused")
    private static final String TAG = "BaseModeControl";
    /**
     * Starts at 1, so isVideoMode is true even before initModeControl runs.
     */
    private int mPlayMode = 1;

    private IPlayControl mVideoControl;
    private IPlayControl mAudioControl;
    private IPlayControl mPlayControl;

    @Override
    public final void change2AudioMode() {
        if (mAudioControl != null) {
            mPlayMode = 2;
            // The hook runs while getCurrentPlayControl still returns the outgoing control.
            onChange2AudioControl();
            mPlayControl = mAudioControl;
        }
    }

    @Override
    public final void change2VideoMode() {
        if (mVideoControl != null) {
            mPlayMode = 1;
            onChange2VideoControl();
            mPlayControl = mVideoControl;
        }
    }

    @Override
    public void initModeControl(IPlayControl videoControl, IPlayControl audioControl) {
        this.mVideoControl = videoControl;
        this.mAudioControl = audioControl;
        // Video becomes current whatever the mode was; mPlayMode is left unchanged here.
        mPlayControl = videoControl;
    }

    protected void onChange2VideoControl() {
    }

    protected void onChange2AudioControl() {
    }

    @Override
    public IPlayControl getAudioPlayControl() {
        return mAudioControl;
    }

    @Override
    public IPlayControl getCurrentPlayControl() {
        return mPlayControl;
    }

    @Override
    public int getPlayMode() {
        return mPlayMode;
    }

    @Override
    public IPlayControl getVideoPlayControl() {
        return mVideoControl;
    }

    @Override
    public boolean isAudioMode() {
        return mPlayMode == 2;
    }

    @Override
    public boolean isVideoMode() {
        return mPlayMode == 1;
    }
}
