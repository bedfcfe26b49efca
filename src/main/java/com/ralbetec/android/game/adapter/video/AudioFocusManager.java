/*
 * Requests and releases transient audio focus through the system AudioManager. On Android O and
 * above it uses the AudioFocusRequest API, and below O the listener-based API.
 * requestTheAudioFocus must run before releaseTheAudioFocus has anything to abandon, because both
 * the manager and the stored request or listener are created there. Focus changes reach the
 * AudioListener as start or pause only below O.
 */
package com.ralbetec.android.game.adapter.video;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.ralbetec.android.base.BBModuleManager;

/**
 * 管理AudioFocus
 */
public class AudioFocusManager {
    //Audio Focus(音频焦点)
    private AudioManager mAudioManager;
    //断开/恢复播放
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    /**
     * Set only when the O-path request is not refused, so release never abandons a request that
     * was denied.
     */
    AudioFocusRequest audioFocusRequest;

    public interface AudioListener {
        void start();

        void pause();
    }

    /**
     * 释放对AudioFocus的占用
     */
    public void releaseTheAudioFocus() {
        //放弃焦点
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (audioFocusRequest != null) {//焦点释放
                mAudioManager.abandonAudioFocusRequest(audioFocusRequest);
            }
        } else {
            if (mAudioManager != null && mAudioFocusChangeListener != null) {//焦点释放
                mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            }
        }
    }

    /**
     * 请求暂时性占用AudioFocus；低于 Android O 时，有AudioFocus会回调start(),失去AudioFocus回调pause()
     *
     * @param listener 焦点变化回调
     */
    public void requestTheAudioFocus(AudioListener listener) {
        int mOsVersion = Build.VERSION.SDK_INT;

        // The manager is fetched lazily from the module context and kept for later calls.
        if (mAudioManager == null) {
            //AudioFocus获得、释放
            mAudioManager = (AudioManager) BBModuleManager.getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (mOsVersion >= Build.VERSION_CODES.O) {
            // No focus listener is attached to this request, so on O and above the listener
            // argument is not used.
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .build();
            int requestResult = mAudioManager.requestAudioFocus(request);
            // 仅在请求成功时记录，供释放时使用
            if (requestResult != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                audioFocusRequest = request;
            }
        } else {
            // The change listener is built once and reused, so it keeps calling the AudioListener
            // passed on the first call.
            if (mAudioFocusChangeListener == null) {
                mAudioFocusChangeListener =
                        focusChange -> {
                            switch (focusChange) {
                                // Every loss kind, including a duckable one, pauses playback
                                // rather than lowering the volume.
                                case AudioManager.AUDIOFOCUS_LOSS:
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                    if (listener != null)
                                        listener.pause();
                                    break;
                                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                                // Every gain kind restarts playback through start().
                                case AudioManager.AUDIOFOCUS_GAIN:
                                    if (listener != null)
                                        listener.start();
                                    break;
                            }
                        };
            }
            mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }
}
