/*
 * Declares start, error and end hooks for a selection flow, with T bound to both IVhProxy and
 * ISelectionKeyProvider.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.offline

import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider

interface OfflineSelectionCallBack<T> where T : IVhProxy, T : ISelectionKeyProvider {

    fun onSelectionStart()
    fun onSelectionError(info: String)
    fun onSelectionEnd()
}
