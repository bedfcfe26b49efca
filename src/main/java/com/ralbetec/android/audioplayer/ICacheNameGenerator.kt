/*
 * Adds cache-name generation from a PlayableSound to the generator contract it extends.
 */
package com.ralbetec.android.audioplayer

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.videocache.file.ICacheFileNameGenerator

interface ICacheNameGenerator :ICacheFileNameGenerator{
    fun generateCacheName(sound: PlayableSound): String
}
