/*
 * Returns InterceptorResult rather than Boolean, so a refusal can also carry skip and custom-block
 * options.
 */
package com.ralbetec.android.audioplayer.interfaces

import com.ralbetec.android.audioplayer.pojo.PlayableSound

/**
 * 判断当前Sound是否可以进行播放
 */
interface ICanPlayInterceptorV2 {
    fun interceptPlay(sound: PlayableSound): InterceptorResult
}
