package com.ralbetec.android.videoplayer.core.callbacks

/**
 * 播放器准备就绪回调接口
 */
fun interface OnPreparedCallback {

    /**
     * 视频原生播放器准备完毕，可以启动播放
     *
     */
    fun onPrepared()

}
