/*
 * Holds one player initializer: callers register it with setInitializer and later run it through
 * initPlayer, which passes it the context from BBModuleManager.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio

import android.content.Context
import com.ralbetec.android.base.BBModuleManager

object AudioPlayerInitWrapper {
    private var initializer: IAudioPlayerInit? = null

    fun initPlayer() {
        // Calling initPlayer before setInitializer throws IllegalArgumentException.
        if (initializer == null) {
            throw IllegalArgumentException("init interface can't be null")
        }
        initializer?.init(BBModuleManager.getContext())
    }

    fun setInitializer(init: IAudioPlayerInit) {
        initializer = init
    }

    interface IAudioPlayerInit {
        fun init(context: Context)
    }
}
