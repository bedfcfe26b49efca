/*
 * Host decides whether it handles a graft type with its map, and supplies a header map.
 */
package com.ralbetec.android.business2.liteapp.base.callback.graft

interface IBusinessGraftCallback {

    /**
     * 是否处理当前嫁接类型的请求
     * */
    fun handleGraft(graftType: String, map: Map<*, *>): Boolean

    /**
     *
     * 获取对应 Header
     * */
    fun getHeader(): Map<*, *>
}
