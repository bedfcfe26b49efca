/*
 * Turns player callbacks from IBBVideo into VideoStateBean events pushed to Observable observers.
 * Play, pause, completion, buffering, track and failure callbacks produce MethodCodeConstant state
 * codes, with the player's duration attached where given. The other callbacks only log. isReady
 * gates buffering events, so buffering before the first play or pause is not reported, and reset
 * clears it.
 */
package com.ralbetec.android.game.adapter.video;

import com.ralbetec.android.game.adapter.video.bean.VideoStateBean;
import com.ralbetec.android.video.VLog;
import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.android.video.interfaces.IBBVideo;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.InterruptPolicy;

import java.util.Observable;

public class VideoCallBack extends Observable implements IVideoPlayCallback {

    private static final String TAG = "自研--" + VideoCallBack.class.getSimpleName();
    /**
     * True once playback state 3 or 5 has been seen; reset sets it back to false.
     */
    private boolean isReady;
    private IBBVideo bbVideoManager;

    VideoCallBack(IBBVideo bbVideoManager) {
        this.bbVideoManager = bbVideoManager;
    }

    /**
     * 通知数据改变
     */
    public void notifyDataChange(VideoStateBean videoStateBean) {
        // Observable delivers nothing unless the changed flag is set first; notifyObservers then
        // clears it.
        setChanged();
        notifyObservers(videoStateBean);
    }

    @Override
    public void onADShowed(int adType, boolean showed) {
        showLog(" [onADShowed] ");
    }

    public void onConnectStateChanged() {
        showLog(" [onConnectStateChanged] ");
    }

    @Override
    public void onCallIdle() {
        showLog(" [onCallIdle] ");
    }

    @Override
    public void onCallOffHook() {
        showLog(" [onCallOffHook] ");
    }

    @Override
    public void onCallRinging() {
        showLog(" [onCallRinging] ");
    }

    @Override
    public void onPlaySuccess() {
        showLog(" [onPlaySuccess] ");
    }

    @Override
    public void onPlayFailed(int errorCode, VideoException error) {
        showLog(" [onPlayFailed] failMsg = " + error.getMessage());

        // Observers get STATE_EXCEPTION with the error message as its argument.
        notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_EXCEPTION)
                .setStateArgs(error.getMessage()));
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        showLog(" [onLoadingChanged] isLoading = " + isLoading);
    }

    @Override
    public int onBufferingUpdate(int percent) {
        showLog(" [onBufferingUpdate] percent = " + percent);
        // Returns 0 for any percent.
        return 0;
    }

    @Override
    public void onPlayStateChanged(boolean isPlayWhenReady, int playbackState) {
        showLog(" [onPlayStateChanged] playWhenReady = " + isPlayWhenReady + " playbackState = " + playbackState);
        // 2:缓冲中 3:播放中 4:已结束 5:暂停
        if (playbackState == 3) {
            isReady = true;
            notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_PLAY)
                    .setStateArgs(bbVideoManager.getDuration()));
        } else if (playbackState == 4) {
            // Completion does not clear isReady, so buffering after it is still reported.
            notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_COMPLETE));
        } else if (playbackState == 5) {
            isReady = true;
            notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_PAUSE));
        } else if (playbackState == 2) {
            if (isReady)
                notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_BUFFER)
                        .setStateArgs(bbVideoManager.getDuration()));
        }
    }


    @Override
    public void onRenderedFirstFrame() {
        showLog(" [onRenderedFirstFrame] ");
    }

    @Override
    public void onTracksChanged(int exoPlaybackException) {
        // Track changes are reported as STATE_TRACK, with the duration at that moment, only while
        // the player is in state 2. The parameter is not read.
        if (bbVideoManager.getPlaybackState() == 2) {
            showLog(" [onTracksChanged] " + bbVideoManager.getDuration());
            notifyDataChange(new VideoStateBean().setStateWhat(MethodCodeConstant.STATE_TRACK)
                    .setStateArgs(bbVideoManager.getDuration()));
        }
    }


    public void interrupt(InterruptPolicy interruptPolicy) {
        showLog(" [interrupt] ");
    }

    @Override
    public void slowSpeedDetection(boolean isSlow) {
    }

    /**
     * 重置视频信息
     */
    public void reset() {
        // After reset, buffering events are suppressed until play or pause is seen again.
        isReady = false;
    }



    private void showLog(String what) {
        VLog.log(TAG, what);
    }

    @Override
    public void onPlaySuppressed(boolean isPlaying) {
        showLog(" [onPlaySuppressed] isSuppressed = " + isPlaying);
    }

}
