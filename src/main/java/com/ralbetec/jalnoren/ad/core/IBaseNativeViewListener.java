/*
 * Callbacks a native ad view uses to report clicks, click analysis, shows, closes, render failures
 * and playback events. onEventCallBack receives one of the int constants IMAGE_READY, MUTE or
 * VIDEO_COMPLETE, and the three playback hooks default to doing nothing.
 */
package com.ralbetec.jalnoren.ad.core;

public interface IBaseNativeViewListener {

    /** 点击 */
    void onAdClick();

    /** 点击数据分析 */
    void onAdClickAnalysis();

    /** 广告关闭 */
    void onAdClose();

    /** 广告展示 */
    void onAdShow();

    /** 广告渲染失败 */
    void onAdRenderFail(int errorCode, String error);

    /**
     * 自定义的事件，取值见下方常量
     */
    void onEventCallBack(int event);

    /**
     * 中断播放。
     */
    default void onAdInterrupt(){}

    /**
     * 视频开始播放
     */
    default void onAdStartVideo(){}

    /**
     * 视频播放完成
     */
    default void onAdVideoCompletedPlayback(){}

    /**
     * 图片已经加载完成
     */
    int IMAGE_READY = 1;
    /**
     * 静音
     */
    int MUTE = 2;
    /**
     * 视频播放完毕
     */
    int VIDEO_COMPLETE = 3;
}
