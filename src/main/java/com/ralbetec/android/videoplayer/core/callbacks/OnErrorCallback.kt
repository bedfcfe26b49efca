package com.ralbetec.android.videoplayer.core.callbacks

import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * 播放错误回调接口
 */
fun interface OnErrorCallback {

    /**
     * Empty companion that serves as a target for extension functions on OnErrorCallback.
     */
    companion object

    /**
     * 播放错误
     *
     * @param video 播放失败的视频资源
     * @param errType 当前错误类型
     * @param err 错误描述文本
     * @param originErrType 原始错误类型
     */
    fun onError(
        video: PlayableVideo?, errType: Int,
        err: String?, originErrType: Int
    )

}
