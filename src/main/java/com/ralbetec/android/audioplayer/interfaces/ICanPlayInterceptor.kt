/*
 * Single yes-or-no gate asked, per sound, whether playback may proceed.
 */
package com.ralbetec.android.audioplayer.interfaces

import com.ralbetec.android.audioplayer.pojo.PlayableSound

/**
 * 判断当前Sound是否可以进行播放
 */
interface ICanPlayInterceptor {
    fun canPlay(sound: PlayableSound): Boolean
}
