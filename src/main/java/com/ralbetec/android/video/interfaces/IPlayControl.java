package com.ralbetec.android.video.interfaces;

import android.view.View;

import okhttp3.Call;

/**
 * {@link IVideoCoreControl} 内部控制各个子播放模块的抽象类
 */
public interface IPlayControl {

    /**
     * 初始化
     */
    void initPlayer(View videoView);

    /**
     * 初始化
     */
    void initPlayer(View videoView, Call.Factory proxyWarp);

    /**
     * 进行播放类型的预加载
     *
     * @param url url
     * @param type 播放类型
     */
    void playPrepare(String url, int type, boolean isPrepareLocal);

    /**
     * Plays through the local player. The wrapper forwards url and isPreLoad unchanged to the
     * current core control.
     */
    void playLocalPlayer(String url,boolean isPreLoad);

    /**
     * 开始播放
     */
    void playStart();

    /**
     * 暂停播放
     */
    void playPause();

    /**
     * 结束播放
     */
    void playStop();

    /**
     * 释放播放引擎
     */
    void releasePlayer();

    /**
     * 播放是否空闲 未播放或播放结束
     *
     * @return true 空闲 false 播放中
     */
    boolean isIdle();

    /**
     * 是否处于暂停状态
     *
     * @return 是否暂停
     */
    boolean isPause();

    /**
     * The wrapper reports false here when no core control is current.
     */
    boolean isPlaying();

    /**
     * VideoPlayerWrapper.switchPlayer returns this value after switching, so it tells whether the
     * new player is ready.
     */
    boolean isInitialized();

    /**
     * 是否正在缓冲
     *
     * @return true缓冲 false未缓冲
     */
    boolean isBuffer();

    /**
     * 获取播放总时长
     */
    long getDuration();

    /**
     * 获取当前播放进度
     */
    long getCurrentPosition();

    /**
     * 重置播放状态
     */
    void resetPlayState();

    /**
     * 拖动快进
     */
    void seekTo(long position);

    /**
     * 设置是否执行前后台切换播放器重新start
     */
    void setBackPlayStartEnable(boolean playStart);

    /**
     * 获取播放状态
     */
    int getPlaybackState();
}
