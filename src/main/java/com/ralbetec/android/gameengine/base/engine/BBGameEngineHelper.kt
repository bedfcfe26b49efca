/*
 * Looks up the module registered as "game_engine" on first use and caches it only if it implements
 * IGameEngine. If that lookup fails, the cache stays null and the next call tries again.
 */
package com.ralbetec.android.gameengine.base.engine

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine

object BBGameEngineHelper {

    private var engine: IGameEngine? = null

    @JvmStatic
    fun getGameEngine(): IGameEngine? {
        if (engine == null) {
            val moduleObj = BBModuleManager.getModule("game_engine")
            engine = if (moduleObj is IGameEngine) {
                moduleObj
            } else {
                null
            }
        }
        return engine
    }

}
