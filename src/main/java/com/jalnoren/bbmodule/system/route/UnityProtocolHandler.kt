/*
 * Routes a dispatched value through BBRoute("2").link and returns the string that go() yields.
 */
package com.jalnoren.bbmodule.system.route

import com.ralbetec.jalnoren.engine.template.IProtocolHandler

/**
 *Describe:提供Unity路由的接口
 */
class UnityProtocolHandler : IProtocolHandler {

    override fun dispatchProtocol(value: String?): String {
        return BBRoute("2").link(value).go()
    }
}
