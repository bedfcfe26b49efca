/*
 * Sets up the Cocos2d-x engine only on the first init call, configuring it with the channel code;
 * later calls skip that setup and still return true.
 */
package com.ralbetec.android.gameengine.cocos

import com.ralbetec.android.gameengine.base.engine.IEngineInit
import com.ralbetec.jalnoren.cocos2dx.BBCocos2dxConfig
import com.ralbetec.jalnoren.network.util.ProjectHelper

object Cocos2dxEngineInit : IEngineInit {

    private var initialized = false

    override fun init(): Boolean {
        if (initialized) {
            return true
        }
        BBCocos2dxConfig.init(ProjectHelper.getChannelCode(), true)
        BBCocos2dxConfig.initCocos2dx()
        initialized = true
        return true
    }
}
