/*
 * Binds MainCommunityItem rows into ranking, ads or regular community holders chosen by itemType,
 * and attaches a title view to each new holder. Only ColorCommunityItem rows in
 * BaseCommunityViewHolder holders are bound. Those rows get a debounced click that plays a sound
 * and passes the item to onItemClickListener, and their binding also receives the pageFrom tag.
 * Holders that observe lifecycle events are registered only while attached, and regular community
 * holders clear their image when recycled.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.data.item.MainCommunityItem
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.BaseCommunityViewHolder
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.CommunityAdsViewHolder
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.CommunityRankingViewHolder
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.CommunityViewHolder
import com.ralbetec.jalnoren.color.util.CommunityHelper

class ColorThemeCommunityAdapter(
    private val pageFrom: String,
    private val lifecycle: Lifecycle,
    private val onItemClickListener: (MainCommunityItem) -> Unit
) : BaseAppDifferAdapter<MainCommunityItem, QuickViewHolder>(DiffCallback()) {

    init {
        isStateViewEnable = true
    }

    override fun getItemViewType(position: Int, list: List<MainCommunityItem>): Int {
        return list[position].itemType
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return when (viewType) {
            // Type 1 gives a ranking holder, type 2 an ads holder, and any other type falls back
            // to the regular community holder.
            1 -> CommunityRankingViewHolder(parent)
            2 -> CommunityAdsViewHolder(parent)
            else -> CommunityViewHolder(parent)
        }.apply {
            CommunityHelper.attachTitleView(this)
        }
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: MainCommunityItem?) {
        // Other holder and item combinations are not bound here.
        if (holder is BaseCommunityViewHolder && item is ColorCommunityItem) {
            // 点击事件
            holder.itemView?.setOnClickListener {
                // A click on the same view within 800 ms of the last one is ignored before the
                // sound or the callback runs.
                if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
                SoundManager.getInstance().playClick()
                onItemClickListener.invoke(item)
            }
            // The click listener is replaced on every bind, so it always reports the item
            // currently bound to this holder.
            holder.bindData(item, pageFrom)
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is LifecycleEventObserver) {
            lifecycle.addObserver(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is LifecycleEventObserver) {
            lifecycle.removeObserver(holder)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is CommunityViewHolder) {
            // Lets the holder release its image when the cell is recycled.
            holder.clearImage()
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<MainCommunityItem>() {
        override fun areItemsTheSame(
            oldItem: MainCommunityItem,
            newItem: MainCommunityItem
        ): Boolean {
            // Rows with the same uniqueId count as the same row, and equals decides whether that
            // row is rebound.
            return oldItem.uniqueId == newItem.uniqueId
        }

        override fun areContentsTheSame(
            oldItem: MainCommunityItem,
            newItem: MainCommunityItem
        ): Boolean {
            return oldItem == newItem
        }
    }
}
