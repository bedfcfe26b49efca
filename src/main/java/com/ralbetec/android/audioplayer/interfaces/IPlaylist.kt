package com.ralbetec.android.audioplayer.interfaces

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 处理Sound的播放队列的接口
 */
interface IPlaylist {

    /**
     * 设置播放列表
     * 注意：service层级已进行校验,需要注意
     */
    fun setPlaylist(uniqueKey: PlaylistUniqueKey, list: List<PlayableSound>)

    /**
     * 获取home类型的Sound
     */
    fun getSoundAfter(sound: PlayableSound): PlayableSound?

    /**
     * 上一个sound
     */
    fun getPreviousSound(): PlayableSound?

    /**
     * 下一个sound
     */
    fun getNextSound(): PlayableSound?

    /**
     * 获取当前播放
     */
    fun getCurrentSound(): PlayableSound?

    /**
     * 获取播放列表
     */
    fun getPlaylist(): CopyOnWriteArrayList<PlayableSound>

    /**
     * 设置播放循环模式
     */
    fun setRepeatMode(mode: Int)

    /**
     * 获取当前的专辑id
     */
    fun getPlaylistKey(): PlaylistUniqueKey

    /**
     * 检查是否可以播放
     */
    fun hasPlaylist(uniqueKey: PlaylistUniqueKey): Boolean

    /**
     * 获取播放模式
     */
    fun getRepeatMode(): Int

    /**
     * 获取拿到初始化数据的回调
     */
    fun setGainPlaylist(gainPlaylist: IGainPlaylist)

    /**
     * 清除播放列表
     */
    fun clear()

    /**
     * 释放播放列表
     */
    fun release()
}
