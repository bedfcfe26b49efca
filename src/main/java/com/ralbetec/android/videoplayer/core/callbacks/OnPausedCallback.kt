package com.ralbetec.android.videoplayer.core.callbacks

/**
 * 播放暂停回调接口
 */
fun interface OnPausedCallback {

    /**
     * 视频播放暂停
     *
     */
    fun onPaused()

}
