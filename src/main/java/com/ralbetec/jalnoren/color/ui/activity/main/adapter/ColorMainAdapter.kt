/*
 * Drives the main screen's list of MainItem rows. Each row gets an ads, banner or theme layout
 * according to its itemType, and lists are diffed by uniqueId and then by equality. Binding,
 * payload binds, attach and detach are delegated to the MainViewHolder subclasses. The adapter
 * adds click routing and registers LifecycleEventObserver holders with the owner's lifecycle only
 * while they are attached. Two entry points patch single theme rows in place: one applies a new
 * preview path, the other replaces a painted theme or posts ThemeLastTimeEvent on KidsRxBus.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.app.inithelper.config.DiyIndexBannerConfigBean
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.PaintPreviewChangedEvent
import com.jalnoren.color.utils.rxbus.event.ThemeLastTimeEvent
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.ralbetec.jalnoren.color.data.item.MainItem
import com.ralbetec.jalnoren.color.helper.ThemeDataHelper
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.MainAdsViewHolder
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.MainBannerViewHolder
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.MainPaintViewHolder
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder.MainViewHolder
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper

class ColorMainAdapter(private val lifecycleOwner: LifecycleOwner) :
    BaseAppDifferAdapter<MainItem, MainViewHolder>(DiffUtilCallback()) {

    /**
     * Created from the first context seen in onCreateViewHolder and reused for every later
     * inflation.
     */
    private lateinit var layoutInflater: LayoutInflater

    /**
     * Banner holders read this field at click time, so a listener set after the holders were
     * created still receives their clicks.
     */
    private var bannerClickListener: ((DiyIndexBannerConfigBean.BannerConfig) -> Unit)? = null
    private var itemClickListener: ((view: View, position: Int, item: ColorThemeItem) -> Unit)? = null

    fun getBannerClickListener(): ((DiyIndexBannerConfigBean.BannerConfig) -> Unit)? {
        return bannerClickListener
    }

    fun setBannerClickListener(listener: ((DiyIndexBannerConfigBean.BannerConfig) -> Unit)?) {
        this.bannerClickListener = listener
    }

    fun setItemClickListener(listener: ((view: View, position: Int, item: ColorThemeItem) -> Unit)?) {
        this.itemClickListener = listener
    }

    /**
     * The item's own itemType is the view type, and onCreateViewHolder matches it against ADS_TYPE
     * and BANNER_TYPE.
     */
    override fun getItemViewType(position: Int, list: List<MainItem>): Int {
        return list[position].itemType
    }

    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): MainViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(context)
        }
        return when (viewType) {
            MainItem.ADS_TYPE -> {
                val view = layoutInflater.inflate(R.layout.color_item_main_ads, parent, false)
                MainAdsViewHolder(view)
            }

            MainItem.BANNER_TYPE -> {
                val view =
                    layoutInflater.inflate(R.layout.color_item_main_content_banner, parent, false)
                MainBannerViewHolder(view) { config ->
                    bannerClickListener?.invoke(config)
                }
            }

            else -> {
                // Any type other than ads or banner becomes a theme row with an added title view.
                val view = layoutInflater.inflate(R.layout.color_item_main_theme, parent, false)
                MainPaintViewHolder(view).apply {
                    MainThemeListHelper.addTitleTextView(this)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: MainViewHolder, position: Int, item: MainItem?) {
        item ?: return
        holder.bind(item)
        // Only theme items in paint holders get a click listener. It is replaced on every bind and
        // reports the holder's adapter position at click time.
        if (holder is MainPaintViewHolder && item is ColorThemeItem) {
            holder.itemView.setOnClickListener { view ->
                val currentPosition = holder.bindingAdapterPosition
                // NO_POSITION means the holder no longer maps to a row, so the click is dropped.
                if (currentPosition != RecyclerView.NO_POSITION) {
                    itemClickListener?.invoke(view, currentPosition, item)
                }
            }
        }

    }

    override fun onBindViewHolder(
        holder: MainViewHolder,
        position: Int,
        item: MainItem?,
        payloads: List<Any>
    ) {
        // The holder gets the payloads first; the superclass overload runs only if the item is
        // null or the holder returns false.
        val handled = item != null && holder.bindPayloads(item, payloads.toMutableList())
        if (!handled) {
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    fun onPaintPreviewChanged(event: PaintPreviewChangedEvent) {
        if (event.type != PaintPreviewChangedEvent.Type.Paint) return

        val itemCount = itemCount
        // Scans for the first theme row whose themeId equals paintId, mutates it in place and
        // redraws only that row; later rows with the same id are left unchanged.
        for (i in 0 until itemCount) {
            val item =
                getItem(i) ?: continue
            if (item !is ColorThemeItem) continue
            if (TextUtils.equals(
                    item.themeId, event.paintId
                )
            ) {
                item.localPicPath = event.previewPath
                notifyItemChanged(i)
                break
            }
        }
    }

    fun updateThemePaintState(themeId: String, hasPaint: Boolean) {
        val themeItem = ThemeDataHelper.findCurrentThemeById(themeId) ?: return
        val previousThemeId = ThemeDataHelper.getPreviousThemeId()
            .let { if (TextUtils.equals(it, themeId)) "" else it }

        val itemCount = itemCount
        for (i in 0 until itemCount) {
            val item = getItem(i) ?: continue
            if (item !is ColorThemeItem) continue
            // Each row matching the previous theme posts ThemeLastTimeEvent with false.
            if (TextUtils.equals(item.themeId, previousThemeId)) {
                KidsRxBus.post(ThemeLastTimeEvent(previousThemeId, false))
            }
            if (TextUtils.equals(item.themeId, themeId)) {
                // With paint, the row is replaced by ThemeDataHelper's current copy and redrawn.
                // Without paint, the row stays as it is and only a ThemeLastTimeEvent with true is
                // posted. The loop continues past the first match.
                if (hasPaint) {
                    set(i, themeItem)
                    notifyItemChanged(i)
                } else {
                    KidsRxBus.post(ThemeLastTimeEvent(themeId, true))
                }
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is MainViewHolder) {
            val item = getItem(holder.bindingAdapterPosition)
            if (item != null) {
                holder.attach(item)
            }
        }
        if (holder is LifecycleEventObserver) {
            // The observer is added on attach and removed on detach, so only attached holders
            // receive lifecycle events.
            lifecycleOwner.lifecycle.addObserver(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is MainViewHolder) {
            val item = getItem(holder.bindingAdapterPosition)
            if (item != null) {
                holder.detach(item)
            }
        }
        if (holder is LifecycleEventObserver) {
            lifecycleOwner.lifecycle.removeObserver(holder)
        }
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<MainItem>() {
        /**
         * Rows with the same uniqueId count as the same row, and equals decides whether that row
         * is rebound.
         */
        override fun areItemsTheSame(oldItem: MainItem, newItem: MainItem): Boolean =
            oldItem.uniqueId == newItem.uniqueId

        override fun areContentsTheSame(oldItem: MainItem, newItem: MainItem): Boolean =
            oldItem == newItem
    }

    init {
        // Lets the base adapter show a state view in place of rows when the list is empty.
        isStateViewEnable = true
    }
}
