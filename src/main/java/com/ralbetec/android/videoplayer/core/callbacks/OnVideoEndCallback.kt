package com.ralbetec.android.videoplayer.core.callbacks

import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * 视频结束回调接口
 */
fun interface OnVideoEndCallback {

    /**
     * 视频结束
     *
     * @param video 结束的视频资源
     * @param streamProgress 当前流播放进度（ms）
     */
    fun onVideoEnd(video: PlayableVideo?, streamProgress: Long)

}
