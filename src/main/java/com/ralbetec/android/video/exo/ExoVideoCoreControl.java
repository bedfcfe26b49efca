/*
 * Plugs the Exo-based controls into BaseVideoCoreControl. It supplies ExoPlayControl for video and
 * ExoAudioControl for audio, passing itself as the callback to each, and counts playback failures
 * since the last prepare.
 */
package com.ralbetec.android.video.exo;

import android.content.Context;

import com.ralbetec.android.video.control.BaseVideoCoreControl;
import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.android.video.interfaces.IPlayControl;

public class ExoVideoCoreControl extends BaseVideoCoreControl {

    private static final String TAG = "ExoVideoCoreControl";

    private int mPlayFailedTimes = 0;

    public ExoVideoCoreControl(Context context) {
        super(context);
    }

    @Override
    public void onChangePlayer() {
        super.onChangePlayer();
        // The current player is released after the base class has handled the switch.
        releasePlayer();
    }

    @Override
    public void onPlayFailed(int what, VideoException exception) {
        //失败次数累加
        mPlayFailedTimes++;
        // The what value from the control, always 0 from ExoPlayControl, is replaced by the
        // running count; for example, the third failure since the last prepare is reported as 3.
        super.onPlayFailed(mPlayFailedTimes, exception);
    }

    @Override
    protected void playPrepareInternal(String videoUrl, String albumId, int definition) {
        playPrepareInternal(videoUrl, albumId, definition, false);
    }

    @Override
    protected void playPrepareInternal(String videoUrl, String albumId, int definition, boolean isPlayImmediately) {
        // Each new prepare resets the failure count to 0.
        mPlayFailedTimes = 0;
        getCurrentPlayControl().playPrepare(videoUrl, definition, isPlayImmediately);
    }

    @Override
    protected IPlayControl initAudioPlayControl(Context context) {
        return new ExoAudioControl(context, this);
    }

    @Override
    protected IPlayControl initVideoPlayControl(Context context) {
        return new ExoPlayControl(context, this);
    }
}
