/*
 * Both mode changes, to video and to audio, run the same step, which stops the current play
 * control. The step does nothing when there is no current control.
 */
package com.ralbetec.android.video.exo;

import com.ralbetec.android.video.control.BaseModeControl;
import com.ralbetec.android.video.interfaces.IPlayControl;

/**
 * ExoPlayer 的视频/音频模式切换：切换前停止正在使用的播放控制
 */
public class ExoModeControl extends BaseModeControl {

    @Override
    protected void onChange2VideoControl() {
        stopOutgoing();
    }

    @Override
    protected void onChange2AudioControl() {
        stopOutgoing();
    }

    // Inside the hooks getCurrentPlayControl still returns the outgoing control.
    private void stopOutgoing() {
        IPlayControl outgoing = getCurrentPlayControl();
        if (outgoing != null) {
            outgoing.playStop();
        }
    }
}
