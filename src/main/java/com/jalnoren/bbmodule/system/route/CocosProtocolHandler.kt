/*
 * Routes a dispatched value through BBRoute("1").link and returns the string that go() yields.
 */
package com.jalnoren.bbmodule.system.route

import com.ralbetec.jalnoren.engine.template.IProtocolHandler

/**
 *Describe:提供Cocos路由的接口
 */
class CocosProtocolHandler : IProtocolHandler {

    override fun dispatchProtocol(value: String?): String {
        return BBRoute("1").link(value).go()
    }
}
