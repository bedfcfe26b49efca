package com.ralbetec.android.videoplayer.core.callbacks

/**
 * 流播放进度回调接口
 *
 * 定期上报正在播放的流进度，调度时间间隔会根据当前播放速度进行调整。
 */
fun interface OnStreamProgressCallback {

    /**
     * 流进度更新，定期上报正在播放的流进度。
     *
     * @param position 当前流播放进度（ms）
     * @param duration 当前流总长度（ms）
     */
    fun onStreamProgress(position: Long, duration: Long)

}
