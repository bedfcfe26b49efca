package com.ralbetec.android.videoplayer.core.callbacks

/**
 * 首帧渲染回调接口
 */
fun interface OnRenderFirstFrameCallback {

    /**
     * 视频渲染第一帧时的回调
     */
    fun onRenderFirstFrame()

}
