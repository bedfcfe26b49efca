package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base

import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.framework.bav.selection.ext.isItemSelected
import com.ralbetec.android.framework.bav.selection.ext.isSelectionMode
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

/**
 * T must be both a BusinessBean and a selection key provider for the selection queries.
 */
abstract class AbsOfflineProxy<T, VB : ViewBinding> : BusinessCoverProxy<T, VB>() where T : BusinessBean, T : ISelectionKeyProvider {

    protected fun isItemSelected(data: BusinessBean?): Boolean {
        // Every query here returns false when no adapter or RecyclerView is attached.
        return adapter?.recyclerView?.isItemSelected(data) ?: false
    }

    @DrawableRes
    protected fun getOfflineIconRes(): Int {
        // Decided by the bound data's selection state, so the icon follows the last bind.
        return if (isItemSelected(data)) {
            R.drawable.icon_offline_select
        } else {
            R.drawable.icon_offline_un_select
        }
    }

    protected fun isItemSelectable(data: BusinessBean?): Boolean {
        // An item with a selection key can be selected while the list is in selection mode.
        return data is ISelectionKeyProvider && isSelectionMode()
    }

    protected fun isSelectionMode(): Boolean {
        return adapter?.recyclerView?.isSelectionMode() ?: false
    }

    protected fun canToggleItem(data: BusinessBean?): Boolean {
        return isItemSelectable(data)
    }

}
