package com.ralbetec.android.gameprotocol.interfaces

/**
 * 硬件服务定义
 */
interface IHardwareRouteService {
    /**
     * 播放指定音乐
     * @return int id
     */
    fun playSound(soundName: String, isLoop: Boolean): Int

    /**
     * 获取音效时长
     */
    fun getSoundDuration(soundName: String): Float

    /**
     * 暂停音效
     */
    fun pauseSound(soundId: Int)

    /**
     * 恢复音效
     */
    fun resumeSound(soundId: Int)

    /**
     * 停止音效
     */
    fun stopSound(soundId: Int)

    /**
     * 为已[playSound] 播放的音效设置音量
     */
    fun setSoundVolume(soundId: String, volume: Float)

    /**
     * 停止所有音效
     */
    fun stopAllSounds()

    /**
     * 暂停所有音效
     */
    fun pauseAllSounds()

    /**
     * 恢复播放音效
     */
    fun resumeAllSounds()

    /**
     * 震动
     */
    fun vibrate()

    /**
     * 释放所有资源
     */
    fun release()
}
