package com.ralbetec.android.videoplayer.core.callbacks

/**
 * 播放加载状态变化回调接口
 */
fun interface OnBufferingCallback {

    /**
     * 播放加载状态变化
     *
     * @param isBuffering true 表示开始加载（缓冲中），false 表示加载完成
     */
    fun onBuffering(isBuffering: Boolean)

}
