/*
 * Holds one process-wide IGameEngine; getGameEngine returns null until setGameEngine is called,
 * and each later call replaces the engine.
 */
package com.ralbetec.android.gameengine.base

import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine

object BBGameEngineHelper {

    private var gameEngine: IGameEngine? = null

    fun getGameEngine() = gameEngine

    fun setGameEngine(gameEngine: IGameEngine) {
        this.gameEngine = gameEngine
    }

}
