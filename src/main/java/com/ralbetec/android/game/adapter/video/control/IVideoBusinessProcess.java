/*
 * Host callbacks for video; VideoService keeps one and drops its reference in onDestroy.
 */
package com.ralbetec.android.game.adapter.video.control;

import com.ralbetec.android.game.adapter.video.bean.VideoSourceInfoBean;

/**
 * 小程序视频交给宿主的业务处理：播放状态、家长验证、退出播放。
 */
public interface IVideoBusinessProcess {

    void videoStateCallback(String state, VideoSourceInfoBean videoBean);

    /**
     * The host answers through the callback, not through a return value.
     */
    void parentCheckTypeResult(IParentCheckResult callback);

    void exitVideoPlayCallback();
}
