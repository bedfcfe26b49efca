/*
 * Declares the callbacks a player uses to report playback progress, errors, phone call state and
 * track or ad events to the layer above; VideoPlayerWrapper passes one instance to its core,
 * network and telephone controls.
 */
package com.ralbetec.android.video.interfaces;

import com.ralbetec.android.video.exception.VideoException;

public interface IVideoPlayCallback {

    void onLoadingChanged(boolean isLoading);

    void onPlaySuccess();

    void onRenderedFirstFrame();

    void onPlaySuppressed(boolean pause);

    void onPlayFailed(int type, VideoException e);

    void onCallIdle();

    void onCallOffHook();

    void onCallRinging();

    void slowSpeedDetection(boolean show);

    int onBufferingUpdate(int percent);

    void onPlayStateChanged(boolean playWhenReady, int playbackState);

    void onADShowed(int type, boolean isHide);

    void onTracksChanged(int type);
}
