package com.ralbetec.android.videoplayer.core.callbacks

/**
 * 播放开始回调接口
 */
fun interface OnPlayingCallback {

    /**
     * 视频播放
     *
     */
    fun onPlaying()

}
