package com.ralbetec.android.videoplayer.core.callbacks

import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * 播放完成回调接口
 */
fun interface OnCompletedCallback {

    /**
     * 播放完成
     *
     * @param video 播放完成的视频资源
     */
    fun onCompleted(video: PlayableVideo)

}
