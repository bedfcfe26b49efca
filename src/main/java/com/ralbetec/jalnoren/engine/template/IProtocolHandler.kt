/*
 * The value may be null, and the returned string is non-null by type.
 */
package com.ralbetec.jalnoren.engine.template

/**
 * 引擎协议处理器：把游戏发来的协议串交给路由，返回结果json
 */
interface IProtocolHandler {
    fun dispatchProtocol(value: String?): String
}
