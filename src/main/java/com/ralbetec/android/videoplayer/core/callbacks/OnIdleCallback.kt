package com.ralbetec.android.videoplayer.core.callbacks

/**
 * 播放器空闲回调接口
 */
fun interface OnIdleCallback {

    /**
     * 播放器空闲状态
     */
    fun onIdle()

}
