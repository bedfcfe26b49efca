package com.ralbetec.android.videoplayer.core.callbacks

import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * 播放资源切换回调接口
 */
fun interface OnVideoChangedCallback {

    /**
     * 视频即将切换
     *
     * @param video 即将切换的新视频资源
     */
    fun onVideoChanged(video: PlayableVideo?)

}
