/*
 * Binds one VIP package row in a selectable list: bind fills the title, split price, optional
 * original price and mark, and average price, then sets the click and default-package handling. A
 * click selects the item through the adapter's RecyclerView and sends it to the adapter callback
 * with false. A default package bound while the callback reports no selection is sent with true.
 * bindWithPayloads redraws only the highlight for a selection payload, and updateSelectedState
 * works that highlight out.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.proxy

import androidx.core.view.isVisible
import com.ralbetec.android.framework.bav.selection.ext.selectItem
import com.ralbetec.android.framework.bav.selection.proxy.AbsSelectionProxy
import com.ralbetec.jalnoren.recommend.overseas.account.databinding.ProxyPackageVipBinding
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipPackageUIBean
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.adapter.VipPackageAdapter
import com.ralbetec.jalnoren.recommend.overseas.account.vip.utils.GooglePackageUtil

abstract class AbsVipPackageProxy : AbsSelectionProxy<VipPackageUIBean, ProxyPackageVipBinding>() {

    override fun bind(data: VipPackageUIBean, position: Int) {
        super.bind(data, position)
        vBinding.tvTitle.text = data.name
        // The pair's first part goes to the price view and its second to the unit view.
        val splitRes = GooglePackageUtil.splitPriceAndCurrency(data.price,data.currencySymbol)
        vBinding.tvPrice.text = splitRes.first
        vBinding.tvUnit.text = splitRes.second
        vBinding.tvOriginPrice.isVisible = !data.originPrice.isNullOrEmpty()
        vBinding.tvOriginPrice.text = data.originPrice
        vBinding.tvMark.isVisible = !data.mark.isNullOrEmpty()
        vBinding.tvMark.text = data.mark
        vBinding.tvAveragePrice.text = data.averagePrice
        vBinding.root.setOnClickListener {
            (adapter as? VipPackageAdapter)?.let { packageAdapter ->
                packageAdapter.recyclerView?.selectItem(data)
                packageAdapter.callback?.onPackageSelected(data, false)
            }
        }
        // The default package is reported only while the callback returns no selected package.
        val defaultPackage = (adapter as? VipPackageAdapter)?.callback?.getSelectedPackage()
        if (defaultPackage == null && data.isDefault) {
            (adapter as? VipPackageAdapter)?.callback?.onPackageSelected(data, true)
        }
        updateSelectedState()
    }

    override fun bindWithPayloads(data: VipPackageUIBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        // A selection change needs only the highlight; any other payload rebinds the whole row.
        if (payloads.contains("Selection-Changed")) {
            updateSelectedState()
        } else {
            bind(data, position)
        }
    }

    private fun updateSelectedState() {
        vBinding.apply {
            val isSelected = toggleItemSelection(data)
            // If this row is not selected and no item is selected at all, a default package still
            // shows highlighted, as on a first display before any choice.
            val selectedIsDefault = if (!isSelected
                && getSelectedItems().isNullOrEmpty()
            ) data?.isDefault == true
             else isSelected
            root.isSelected = selectedIsDefault
            tvMark.isSelected = selectedIsDefault
        }
    }
}
