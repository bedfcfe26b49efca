/*
 * Lets selectable view-holder proxies check whether an item is selected in their SelectionAdapter.
 */
package com.ralbetec.android.framework.bav.proxy

import androidx.viewbinding.ViewBinding
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.SelectionAdapter
import com.ralbetec.android.framework.bav.ifs.ISelectionKeyProvider

abstract class AbsSelectionProxy<T : IVhProxy, VB : ViewBinding> : AbsVhProxy<T, VB>()
        where T : ISelectionKeyProvider {
    protected fun isProxySelected(proxy: T?): Boolean {
        // Yields false when the adapter is not a SelectionAdapter.
        return (adapter as? SelectionAdapter<T>)?.isSelected(proxy) == true
    }
}
