package com.ralbetec.android.videoplayer.core.interfaces

import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * 播放拦截器接口，用于在播放前对视频资源进行拦截判断。
 *
 * @see PlayableVideo
 */
fun interface ICanPlayInterceptor {

    /**
     * 根据给定的视频资源，判断是否允许播放。
     *
     * @param video 即将播放的视频资源
     * @return `true` 允许播放，`false` 拦截播放
     */
    fun canPlay(video: PlayableVideo): Boolean

}
