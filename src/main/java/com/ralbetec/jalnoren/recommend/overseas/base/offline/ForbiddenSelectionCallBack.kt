/*
 * Adds an onForbiddenItem hook, which takes any IVhProxy rather than T, to the offline selection
 * callback. It also gives onSelectionStart and onSelectionError empty defaults, so implementers
 * need supply only onForbiddenItem and onSelectionEnd.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.offline

import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider

interface ForbiddenSelectionCallBack<T> : OfflineSelectionCallBack<T> where T : IVhProxy, T : ISelectionKeyProvider {

    /**
     * 禁止选中逻辑
     */
    fun onForbiddenItem(data: IVhProxy)

    /**
     * 禁止选中逻辑， 拦截后的无操作逻辑
     */
    override fun onSelectionStart() {

    }

    /**
     * 禁止选中逻辑， 拦截后的异常逻辑
     */
    override fun onSelectionError(info: String) {

    }
}
