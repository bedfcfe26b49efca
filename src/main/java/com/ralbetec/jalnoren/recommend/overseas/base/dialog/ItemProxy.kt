/*
 * Binds an ItemBean into a bottom-dialog row, setting its title, its click effect and its selected
 * look. A full bind draws everything. A partial rebind carrying the "Selection-Changed" payload
 * only redraws the selected state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.view.View
import com.ralbetec.android.framework.bav.selection.proxy.AbsSelectionProxy
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderDialogBottomItemBinding

class ItemProxy : AbsSelectionProxy<ItemBean, ViewHolderDialogBottomItemBinding>() {

    override fun bind(data: ItemBean, position: Int) {
        super.bind(data, position)
        vBinding.tvTitle.text = data.title
        updateSelectedState(data)
        vBinding.root.setClickEffect(ClickEffect.HEADER)
    }

    override fun bindWithPayloads(data: ItemBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        // Any other payload leaves the row as the base class bound it.
        if (payloads.contains("Selection-Changed")) {
            updateSelectedState(data)
        }
    }

    private fun updateSelectedState(data: ItemBean) {
        // toggleItemSelection's result decides the look. True shows the check icon and the
        // selected text colour. False hides the icon with GONE, so it takes no space, and uses the
        // unselected colour.
        if (toggleItemSelection(data)) {
            vBinding.ivSelected.visibility = View.VISIBLE
            vBinding.tvTitle.setTextColor(ColorUtils.getColor(R.color.dialog_bottom_item_select_item_selected_color))
        } else {
            vBinding.ivSelected.visibility = View.GONE
            vBinding.tvTitle.setTextColor(ColorUtils.getColor(R.color.dialog_bottom_item_select_item_unselected_color))
        }
    }

}
