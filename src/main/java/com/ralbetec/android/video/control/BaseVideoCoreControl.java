/*
 * Abstract playback core that builds a video play control, and optionally an audio one, through
 * subclass factories in its constructor. init hands these controls to an IModeControl. Every later
 * playback command goes to whichever control the mode control reports as current. Player events
 * come back through the on methods and are relayed to the IVideoPlayCallback when one is set; some
 * of them also switch slow-speed detection on or off and start or reset the optional ILogicControl
 * timer. init must run before any playback or mode method, since those use the mode control
 * without a null check.
 */
package com.ralbetec.android.video.control;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;

import com.ralbetec.android.video.exception.VideoException;
import com.ralbetec.android.video.interfaces.ILogicControl;
import com.ralbetec.android.video.interfaces.IModeControl;
import com.ralbetec.android.video.interfaces.INetControl;
import com.ralbetec.android.video.interfaces.IPlayControl;
import com.ralbetec.android.video.interfaces.ITelephoneCallControl;
import com.ralbetec.android.video.interfaces.IVideoCoreControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.InterruptPolicy;

import okhttp3.Call;

/**
 * <p>描述：视频播放控制基类</p>
 */
public abstract class BaseVideoCoreControl implements IVideoCoreControl {
    private static final String TAG = "BaseVideoCoreControl";

    /**
     * Kept so the audio factory can be given the same context after the video control is built.
     */
    private Context mContext;
    private INetControl mNetControl;

    private IVideoPlayCallback mVideoPlayCallback;
    private IModeControl mModeControl;
    private ILogicControl mLogicControl;

    private IPlayControl mVideoControl;
    private IPlayControl mAudioControl;

    public BaseVideoCoreControl(Context context) {
        this(context, true);
    }

    /**
     * The factories run inside this constructor, before any subclass field initializers or
     * constructor body, so they must not rely on subclass state. With createAudio false,
     * mAudioControl stays null and is passed as null to the mode control in init.
     */
    public BaseVideoCoreControl(Context context, boolean createAudio) {
        this.mContext = context;
        mVideoControl = initVideoPlayControl(context);
        if (createAudio) {
            mAudioControl = initAudioPlayControl(mContext);
        }
    }

    /**
     * Final and empty, so subclasses cannot take over mode setup; init passes this object's own
     * controls to the separate mode control instead.
     */
    @Override
    public final void initModeControl(IPlayControl videoControl, IPlayControl audioControl) {
    }

    @Override
    public void init(IModeControl modeControl, IVideoPlayCallback callback) {
        this.mVideoPlayCallback = callback;
        this.mModeControl = modeControl;
        // From here on, getCurrentPlayControl and the mode getters answer through this mode
        // control.
        this.mModeControl.initModeControl(mVideoControl, mAudioControl);
    }

    @Override
    public void initPlayer(View videoView) {
        // Goes to whichever control is current at call time, so calling after a mode switch
        // initialises the other player.
        getCurrentPlayControl().initPlayer(videoView);
    }

    @Override
    public void initPlayer(View videoView, Call.Factory factory) {
        getCurrentPlayControl().initPlayer(videoView, factory);
    }

    @Override
    public void onADShowed(int playPosition, boolean isVideoContent) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onADShowed(playPosition, isVideoContent);
        }
    }

    @CallSuper
    @Override
    public int onBufferingUpdate(int percent) {
        if (mVideoPlayCallback != null) {
            return mVideoPlayCallback.onBufferingUpdate(percent);
        }
        return 0;
    }

    @Override
    public void onCallIdle() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onCallIdle();
        }
    }

    @Override
    public void onCallOffHook() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onCallOffHook();
        }
    }

    @Override
    public void onCallRinging() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onCallRinging();
        }
    }

    @CallSuper
    @Override
    public void onChangePlayer() {
        slowSpeedDetection(false);
        if (mLogicControl != null) {
            mLogicControl.reset();
        }
    }

    @Override
    public void onConnectStateChanged() {

    }

    @CallSuper
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onLoadingChanged(isLoading);
        }
    }

    @CallSuper
    @Override
    public void onPlayFailed(int errorHandleType, VideoException exception) {
        // Detection is stopped before the callback hears of the failure.
        slowSpeedDetection(false);
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayFailed(errorHandleType, exception);
        }
    }

    @CallSuper
    @Override
    public void onPlayStateChanged(boolean playWhenReady, int playbackState) {

        //判断播放器是否缓冲
        if (playbackState == 2) {
            slowSpeedDetection(true);
        }

        //判断播放器准备状态
        if (playWhenReady && playbackState == 3) {
            slowSpeedDetection(false);

            if (mLogicControl != null) {
                // Starts or resumes the policy countdown only while the player is both ready and
                // meant to play.
                mLogicControl.start();
            }
        } else {
            if (mLogicControl != null) {
                mLogicControl.reset();
            }
        }

        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlayStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlaySuccess() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlaySuccess();
        }
    }

    @Override
    public void onPlaySuppressed(boolean isSuppressed) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onPlaySuppressed(isSuppressed);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onRenderedFirstFrame();
        }
    }

    @Override
    public void onTracksChanged(int mediaType) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.onTracksChanged(mediaType);
        }
    }

    @Override
    public void playLocalPlayer(String videoPath, boolean isPlayAd) {
        // Any detection still running from a previous source is stopped before the new one is
        // played.
        slowSpeedDetection(false);
        getCurrentPlayControl().playLocalPlayer(videoPath, isPlayAd);
    }

    @Override
    public void playPause() {
        slowSpeedDetection(false);
        getCurrentPlayControl().playPause();
    }

    @Override
    public void playPrepare(String videoUrl, int playPosition) {
        // The short overload defaults isAutoPlay to false.
        this.playPrepare(videoUrl, playPosition, false);
    }

    @Override
    public void playPrepare(String videoUrl, int playPosition, boolean isAutoPlay) {
        slowSpeedDetection(false);
        playPrepareInternal(videoUrl, null, playPosition, isAutoPlay);
    }

    @Override
    public void playPrepareSDK(String sdkVideoInfo, String sdkAdInfo) {
        this.playPrepareSDK(sdkVideoInfo, sdkAdInfo, false);
    }

    @Override
    public void playPrepareSDK(String sdkVideoInfo, String sdkAdInfo, boolean isAutoPlay) {
        slowSpeedDetection(false);
        // The SDK path shares the internal prepare: the video info travels in the URL argument,
        // the ad info in sdkAdInfo, and the position is fixed at 1.
        playPrepareInternal(sdkVideoInfo, sdkAdInfo, 1, isAutoPlay);
    }

    @Override
    public void change2AudioMode() {
        // Requires init to have run, because mModeControl is used without a null check.
        mModeControl.change2AudioMode();
    }

    @Override
    public void change2VideoMode() {
        mModeControl.change2VideoMode();
    }

    @Override
    public IPlayControl getAudioPlayControl() {
        return mModeControl.getAudioPlayControl();
    }

    @Override
    public IPlayControl getCurrentPlayControl() {
        return mModeControl.getCurrentPlayControl();
    }

    @Override
    public long getCurrentPosition() {
        return getCurrentPlayControl().getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return getCurrentPlayControl().getDuration();
    }

    @Override
    public int getPlayMode() {
        return mModeControl.getPlayMode();
    }

    @Override
    public int getPlaybackState() {
        return getCurrentPlayControl().getPlaybackState();
    }

    @Override
    public IPlayControl getVideoPlayControl() {
        return mModeControl.getVideoPlayControl();
    }

    @Override
    public void interrupt(InterruptPolicy policy) {
        // Calls the policy directly, without the logic control's countdown.
        if (policy != null) {
            policy.interrupt();
        }
    }

    @Override
    public boolean isAudioMode() {
        return mModeControl.isAudioMode();
    }

    @Override
    public boolean isBuffer() {
        return getCurrentPlayControl().isBuffer();
    }

    @Override
    public boolean isIdle() {
        return getCurrentPlayControl().isIdle();
    }

    @Override
    public boolean isInitialized() {
        return getCurrentPlayControl().isInitialized();
    }

    @Override
    public boolean isPause() {
        return getCurrentPlayControl().isPause();
    }

    @Override
    public boolean isPlaying() {
        return getCurrentPlayControl().isPlaying();
    }

    @Override
    public boolean isVideoMode() {
        return mModeControl.isVideoMode();
    }

    @Override
    public void playStart() {
        // Unlike pause and stop, start leaves slow-speed detection as it is.
        getCurrentPlayControl().playStart();
    }

    @Override
    public void playStop() {
        slowSpeedDetection(false);
        getCurrentPlayControl().playStop();
    }

    @Override
    public void releasePlayer() {
        // Releases both controls whatever the current mode; the null checks cover the audio
        // control when it was never created.
        slowSpeedDetection(false);
        if (mLogicControl != null) {
            mLogicControl.reset();
        }
        if (getVideoPlayControl() != null) {
            getVideoPlayControl().releasePlayer();
        }
        if (getAudioPlayControl() != null) {
            getAudioPlayControl().releasePlayer();
        }
    }

    @Override
    public void resetPlayState() {
        // Affects only the current control; the other one keeps its state.
        getCurrentPlayControl().resetPlayState();
    }

    @Override
    public void seekTo(long seekTime) {
        getCurrentPlayControl().seekTo(seekTime);
    }

    @Override
    public void setBackPlayStartEnable(boolean backStartEnable) {
        getCurrentPlayControl().setBackPlayStartEnable(backStartEnable);
    }

    /**
     * May be null; every use in this class checks for null first.
     */
    @Override
    public void setLogicControl(ILogicControl logicControl) {
        mLogicControl = logicControl;
    }

    @Override
    public void setNetControl(INetControl netControl) {
        this.mNetControl = netControl;
    }

    @Override
    public void setVideoPlayCallback(IVideoPlayCallback videoPlayCallback) {
        this.mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * Keeps no state here; it only passes the true or false flag to the callback, and does nothing
     * without one.
     */
    @Override
    public void slowSpeedDetection(boolean isPrepare) {
        if (mVideoPlayCallback != null) {
            mVideoPlayCallback.slowSpeedDetection(isPrepare);
        }
    }

    @Override
    public void setTelephoneControl(ITelephoneCallControl telephoneControl) {

    }

    /**
     * Called from the constructor only when createAudio is true.
     */
    protected abstract IPlayControl initAudioPlayControl(Context context);

    protected abstract IPlayControl initVideoPlayControl(Context context);

    /**
     * Shared target of both playPrepare and playPrepareSDK; sdkAdInfo is null on the URL path.
     */
    protected abstract void playPrepareInternal(String videoUrl, String sdkAdInfo, int playPosition, boolean isAutoPlay);

    protected abstract void playPrepareInternal(String videoUrl, String sdkAdInfo, int playPosition);


}
