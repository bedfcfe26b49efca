package com.ralbetec.android.audioplayer.callbacks

import com.ralbetec.android.audioplayer.pojo.PlayableSound

/**
 * The sound may be null. errType comes from the source and originErrType from the core, so the two
 * can differ.
 */
fun interface OnV2ErrorCallback {

    /**
     * OnV2ErrorCallback：AudioPlayer播放错误回调
     * @param errType 信源定义的错误类型
     * @param originErrType Core的错误类型
     * @param err 错误信息
     * @param sound 当前Sound信息
     */
    fun onV2Error(sound: PlayableSound?, errType: Int, originErrType: Int, err: String)

    companion object
}
