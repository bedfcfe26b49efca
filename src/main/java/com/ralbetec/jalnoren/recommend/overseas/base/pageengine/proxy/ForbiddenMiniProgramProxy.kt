/*
 * Binds one forbidden mini program into a fixed-width grid cell with a selectable overlay. bind
 * loads the cover through Glide, sets the tag badge and refreshes the overlay, while
 * bindWithPayloads refreshes only the overlay when the payloads contain "Selection-Changed".
 * addAttachStateListener sizes the cell and wires a debounced toggle that reports a click event
 * and then flips selection through the base class's isSelected, select and cancelSelection.
 * onRecycled clears the cover request, and dispatchSelection passes the item to the adapter's
 * ForbiddenSelectionCallBack.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.ralbetec.android.framework.bav.SelectionAdapter
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderForbiddenMiniProgramBinding
import com.ralbetec.jalnoren.recommend.overseas.base.offline.ForbiddenSelectionCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.ForbiddenMiniProgramBean

class ForbiddenMiniProgramProxy : AbsForbiddenMiniProgramProxy<ViewHolderForbiddenMiniProgramBinding>() {

    override fun bind(data: ForbiddenMiniProgramBean, position: Int) {
        super.bind(data, position)
        // Glide.with rejects a destroyed activity, so the cover is loaded only while the hosting
        // activity is alive.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        // Tag type 4 shows the limited-free badge
        vBinding.ivTag.setImageResource(if (data.markTagConfig == 4) R.drawable.icon_free_limit else 0)
        // Runs on every full bind so that a reused view does not keep the previous item's overlay
        // state.
        updateSelectionState()
    }

    override fun bindWithPayloads(data: ForbiddenMiniProgramBean, position: Int, payloads: List<Any>) {
        super.bindWithPayloads(data, position, payloads)
        // This is the light path for selection changes: the cover and badge are left untouched.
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
        // Integer division: a 1080px short side at density 3 gives spacing 48, divider 192, and
        // width (1080 - 192) / 3 = 296.
        params.width = (minSide - divider) / 3
        itemView.layoutParams = params
        // The lambda reads the data property when it is clicked, so it acts on whichever item is
        // bound at that moment.
        vBinding.cvSelection.setGlobalDebouncedClick {
            // The event is reported before the selection changes, so each branch reports the
            // action it is about to perform.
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
     * Both casts are safe casts, so nothing happens unless the adapter is a SelectionAdapter whose
     * callback is a ForbiddenSelectionCallBack.
     */
    override fun dispatchSelection(data: ForbiddenMiniProgramBean, pageName: String) {
        ((adapter as? SelectionAdapter<ForbiddenMiniProgramBean>)
            ?.selectionCallback as? ForbiddenSelectionCallBack)
            ?.onItemClick(data)
    }

    private fun updateSelectionState() {
        // The overlay is hidden outside selection mode, but its icon is still refreshed from
        // selectStateIcon().
        vBinding.cvSelection.visibility = if (isSelectionMode()) View.VISIBLE else View.GONE
        vBinding.ivSelectState.setImageResource(selectStateIcon())
    }

    /**
     * Reports nothing while no data is bound.
     */
    private fun reportTabEvent(action: String) = data?.run {
        EventsReporter.forbiddenRecordPageClick(
            operation = ""
        )
    }
}
