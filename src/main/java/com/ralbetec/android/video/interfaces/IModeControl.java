/*
 * initModeControl supplies the video and audio controls. The change methods switch between them,
 * and the getters report the mode and the controls.
 */
package com.ralbetec.android.video.interfaces;

/**
 * 播放模式（视频/音频）控制接口
 */
public interface IModeControl {

    void initModeControl(IPlayControl videoControl, IPlayControl audioControl);

    void change2AudioMode();

    void change2VideoMode();

    int getPlayMode();

    boolean isAudioMode();

    boolean isVideoMode();

    IPlayControl getCurrentPlayControl();

    IPlayControl getVideoPlayControl();

    IPlayControl getAudioPlayControl();
}
