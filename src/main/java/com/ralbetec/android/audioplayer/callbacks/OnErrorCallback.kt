package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound

/**
 * Unlike InnerPlayerCallback.onError, the sound may be null here.
 */
fun interface OnErrorCallback {

    /**
     * AudioPlayer播放错误回调
     * @param errType 错误类型
     * @param err 错误信息
     * @param sound 当前Sound信息
     */
    fun onError(sound: PlayableSound?, errType: Int, err: String)

    companion object
}
