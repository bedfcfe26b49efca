/*
 * Shows search-history entries as rounded chips through FlowAdapter. createView inflates the bare
 * item layout, and bindView then styles it, sets its text and wires the tap. The tap passes the
 * entry's non-empty text to onClick.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.ui.view.flow.FlowAdapter

class SearchHistoryAdapter(
    val onClick: (String) -> Unit
) : FlowAdapter<SearchHistoryItem>() {
    override fun createView(parent: ViewGroup?, item: SearchHistoryItem?, position: Int): View {
        // With null as root, the view is not attached here, and parent only supplies the Context,
        // which may itself be null.
        return View.inflate(parent?.context, R.layout.color_item_search_history, null)
    }

    override fun bindView(view: View, item: SearchHistoryItem?, position: Int) {
        // The light-grey pill background is built again on every bind, with a 40 radius converted
        // to pixels.
        view.background = KidsDrawableUtil.builder().solidColor(Color.parseColor("#FFF1F2F9")).radius(40f.toPxFloat()).build()
        view.findViewById<TextView>(R.id.item_tv)?.text = item?.history
        view.setOnClickListener {
            // A repeat tap on the same view that ClickUtils treats as fast within 800 ms is
            // dropped before the click sound plays.
            if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            item?.history?.let {
                // A null or empty history string is never passed to onClick.
                if (it.isNotEmpty()) onClick.invoke(it)
            }
        }
    }
}
