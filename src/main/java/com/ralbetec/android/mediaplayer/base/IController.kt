package com.ralbetec.android.mediaplayer.base

/*
 * 播放资源总控制器
 * @property repeatMode 重复模式
 * @property volumeMultiplier 音量倍率
 * @function skipToPrevious 上一个
 * @function skipToNext 下一个
 * @function seekTo 拖动进度
 * @function setPlaybackSpeed 播放速度
 */
interface IController {
    fun isPlaying(): Boolean // 是否正在播放
    fun isReady(): Boolean // 是否已准备好
    fun getRepeatMode(): Int // 重复模式
    fun setRepeatMode(value: Int)
    fun getVolumeMultiplier(): Float // 音量倍率
    fun setVolumeMultiplier(volumeMultiplier: Float)

    /**
     * Defaults pass the matching ChangedReason constant, which ends up in the playable's
     * _changeReason bits.
     */
    fun skipToPrevious(reason: Int = ChangedReason.COMMAND_SKIP_TO_PREVIOUS): Boolean // 上一个
    fun skipToNext(reason: Int = ChangedReason.COMMAND_SKIP_TO_NEXT): Boolean
    fun seekTo(position: Long) // 拖动进度
    fun setPlaybackSpeed(speed: Float) // 播放速度
    fun start()
    fun stop()
    fun pause()
    fun resume()
}
