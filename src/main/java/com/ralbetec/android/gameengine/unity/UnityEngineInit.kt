/*
 * Runs BBUnityConfig.init() on the first init call only. From then on the flag is set and every
 * call returns true; if that init throws, the flag stays false.
 */
package com.ralbetec.android.gameengine.unity

import com.ralbetec.android.gameengine.base.engine.IEngineInit
import com.ralbetec.jalnoren.unity.BBUnityConfig

object UnityEngineInit : IEngineInit {
    private var initialized = false

    override fun init(): Boolean {
        if (!initialized) {
            //初始化unity
            BBUnityConfig.init()
            initialized = true
        }
        return initialized
    }
}
