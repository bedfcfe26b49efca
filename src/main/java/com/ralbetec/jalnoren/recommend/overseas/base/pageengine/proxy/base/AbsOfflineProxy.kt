package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base

import androidx.annotation.DrawableRes
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.framework.bav.selection.ext.isInSelectionMode
import com.ralbetec.android.framework.bav.selection.ext.isKeySelectable
import com.ralbetec.android.framework.bav.selection.ext.isKeySelected
import com.ralbetec.android.framework.bav.selection.ext.isKeyToggleable
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

/**
 * T must be both a BusinessBean and a selection key provider for the selection queries.
 */
abstract class AbsOfflineProxy<T, VB : ViewBinding> : BusinessCoverProxy<T, VB>() where T : BusinessBean, T : ISelectionKeyProvider {

    protected fun isItemSelected(data: BusinessBean?): Boolean {
        // Every query here returns false when no adapter or RecyclerView is attached.
        return adapter?.recyclerView?.isKeySelected(data) ?: false
    }

    @DrawableRes
    protected fun getOfflineIconRes(): Int {
        // Decided by the bound data's selectability, so the icon follows the last bind.
        return if (isItemSelectable(data)) {
            R.drawable.icon_offline_select
        } else {
            R.drawable.icon_offline_un_select
        }
    }

    protected fun isItemSelectable(data: BusinessBean?): Boolean {
        return adapter?.recyclerView?.isKeySelectable(data) ?: false
    }

    protected fun isSelectionMode(): Boolean {
        return adapter?.recyclerView?.isInSelectionMode() ?: false
    }

    protected fun canToggleItem(data: BusinessBean?): Boolean {
        return adapter?.recyclerView?.isKeyToggleable(data) ?: false
    }

}
