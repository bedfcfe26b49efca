/*
 * A list row that exposes its key for selection tracking, carries a display title, and names
 * ItemProxy as the view holder proxy that binds it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import java.io.Serializable

class ItemBean(strKey: String, val title: String) : ISelectionKeyProvider, IVhProxy, Serializable {
    private val key: String = strKey
    private val vhProxyClazz: Class<*> = ItemProxy::class.java

    override fun getKey(): String {
        return key
    }

    override fun getVhProxyClazz(): Class<*> {
        return vhProxyClazz
    }
}
