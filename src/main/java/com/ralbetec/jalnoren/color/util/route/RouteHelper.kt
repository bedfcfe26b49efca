/*
 * Registers route tables by calling GraftRouteTable.registerRoutes, the only table registered
 * here.
 */
package com.ralbetec.jalnoren.color.util.route

/**
 * 路由辅助类
 */
object RouteHelper {
    
    /** 注册路由表 */
    fun registerRouteTables() {
        GraftRouteTable.registerRoutes()
    }
}
