/*
 * Base item type; each item reports a Class through getVhProxyClazz.
 */
package com.ralbetec.android.framework.bav

/**
 * Item抽象
 */
interface IVhProxy {
    fun getVhProxyClazz(): Class<*>
}
