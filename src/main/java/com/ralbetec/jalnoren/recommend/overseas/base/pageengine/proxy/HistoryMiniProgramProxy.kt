/*
 * Binds one history mini program into a fixed-width grid cell with a forbidden mask and a
 * selectable overlay. bind loads the cover through Glide, sets the badge, shows the mask for
 * forbidden items and refreshes the overlay. bindWithPayloads refreshes only the overlay for a
 * "Selection-Changed" payload. The attach hook sizes the cell and wires a debounced select/cancel
 * toggle that reports a history page click first. onRecycled clears the pending cover load.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderHistoryMiniProgramBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryMiniProgramBean

class HistoryMiniProgramProxy : AbsHistoryMiniProgramProxy<ViewHolderHistoryMiniProgramBinding>() {

    override fun bind(data: HistoryMiniProgramBean, position: Int) {
        super.bind(data, position)
        // Loading is skipped once the activity is no longer alive, because Glide.with fails on a
        // destroyed activity.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        // Tag type 4 shows the limited-free badge
        vBinding.ivTag.setImageResource(if (data.markTagConfig == 4) R.drawable.icon_free_limit else 0)
        // The mask is hidden when forbidden is false, so a reused view never keeps another item's
        // mask.
        vBinding.frForbiddenMask.visibility = if (data.forbidden) View.VISIBLE else View.GONE
        // The forbidden icon's selected state is reset on every bind.
        vBinding.ivForbidden.isSelected = false
        updateSelectionState()
    }

    override fun bindWithPayloads(data: HistoryMiniProgramBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        if (payloads.contains("Selection-Changed")) {
            updateSelectionState()
        }
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        val itemView = vBinding.root
        val params = itemView.layoutParams as ViewGroup.LayoutParams
        val dm = context.resources.displayMetrics
        // Three items across the shorter screen side, with four 16dp gaps
        val spacing = 16.dpToPx()
        val divider = spacing * 4
        val minSide = kotlin.math.min(dm.widthPixels, dm.heightPixels)
        // With a 720px short side at density 2, spacing is 32, divider 128, and each cell is (720
        // - 128) / 3 = 197px.
        params.width = (minSide - divider) / 3
        itemView.layoutParams = params
        vBinding.cvSelection.setGlobalDebouncedClick {
            // data is read at click time, so the toggle follows the currently bound item.
            if (isSelected(data)) {
                reportTabEvent("\u4e92\u52a8TAB-\u8fdb\u5165\u7ba1\u7406-\u53d6\u6d88\u9009\u4e2d")
                cancelSelection(data)
            } else {
                reportTabEvent("\u4e92\u52a8TAB-\u8fdb\u5165\u7ba1\u7406-\u9009\u4e2d")
                select(data)
            }
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .clear(vBinding.ivCover)
        }
    }

    /**
     * Keep the overlay visibility and icon in step with the base class's selection mode and state.
     */
    private fun updateSelectionState() {
        vBinding.cvSelection.visibility = if (isSelectionMode()) View.VISIBLE else View.GONE
        vBinding.ivSelectState.setImageResource(selectStateIcon())
    }

    private fun reportTabEvent(action: String) = data?.run {
        EventsReporter.historyRecordPageClick(
            operation = ""
        )
    }
}
