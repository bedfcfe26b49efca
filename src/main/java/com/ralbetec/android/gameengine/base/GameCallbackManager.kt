/*
 * Forwards game callbacks to EngineCallbackManager.gameCallback; the default variant always passes
 * engine type 0.
 */
package com.ralbetec.android.gameengine.base

import com.ralbetec.jalnoren.engine.EngineCallbackManager

object GameCallbackManager   {

    @JvmStatic
    fun sendCallback(engineType:Int, actionType:String, action:String,params:String){
        EngineCallbackManager.gameCallback(engineType,actionType,action,params)
    }

    @JvmStatic
    fun sendDefaultCallback(actionType:String, action:String,params:String){
        sendCallback(0, actionType, action, params)
    }
}
