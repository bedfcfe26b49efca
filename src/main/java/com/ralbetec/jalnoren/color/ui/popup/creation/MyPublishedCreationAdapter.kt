/*
 * Feeds a RecyclerView with published creations, using DiffUtil keyed by creationId. Binding hands
 * each item and viewMode to the holder. Clicking an item debounces the tap, plays a click sound,
 * and reports analytics chosen by viewMode. It then opens the creation through ThemeHelper, tagged
 * with pageSource. Attach and detach register and unregister each holder's events, so only holders
 * currently in the window listen.
 */
package com.ralbetec.jalnoren.color.ui.popup.creation

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.base.adapter.BaseAppDifferAdapter
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.sound.SoundManager
import com.ralbetec.jalnoren.color.data.item.MyPublishedCreationItem
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.creation.CreationOpenParam
import com.ralbetec.jalnoren.color.util.typeLabel

/**
 * Description: 我创建的图片
 */
class MyPublishedCreationAdapter :
    BaseAppDifferAdapter<MyPublishedCreationItem, MyPublishedCreationViewHolder>(DiffCallback()) {
    /**
     * This is passed as the source of every creation opened from this list. It is read at click
     * time, so changing it after binding still affects later clicks.
     */
    var pageSource = "首页-作品页"
    /**
     * True selects the community-published analytics and false the personal-page analytics. It is
     * also handed to the holder when binding, and like pageSource it is read when the click
     * happens.
     */
    var viewMode = true

    init {
        isStateViewEnable = true
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): MyPublishedCreationViewHolder {
        return MyPublishedCreationViewHolder(parent)
    }

    override fun onBindViewHolder(
        holder: MyPublishedCreationViewHolder,
        position: Int,
        item: MyPublishedCreationItem?
    ) {
        // A null item leaves the holder without being bound and without a fresh click listener.
        if (item == null) {
            return
        }
        holder.bindViewData(item, viewMode)
        // The listener is replaced on every bind and captures the current item, so a recycled
        // holder opens the creation it now shows.
        holder.itemView.setOnClickListener { view ->
            // 忽略 800ms 内的重复点击
            if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                return@setOnClickListener
            }
            SoundManager.getInstance().playClick()
            // Reporting and navigation both run inside this callback, with the top activity as the
            // host for opening the creation.
            ActivityManager.getInstance().withTopActivity { activity ->
                if (viewMode) {
                    AioClickPoint.communityPublishedClick(
                        item.creationId,
                        item.displayTitle
                    )
                    MainSharjahPoint.reportCommunityPublishedClick(
                        "查看作品",
                        item.categoryId.toString(),
                        item.displayTitle,
                        item.diyType.typeLabel()
                    )
                } else {
                    // This branch reports only the title, with no creation id, unlike the viewMode
                    // branch.
                    AioClickPoint.personalPageClick(
                        "点击作品",
                        item.displayTitle
                    )
                    MainSharjahPoint.reportPersonalPageClick(
                        "点击作品",
                        item.displayTitle
                    )
                }
                ThemeHelper.openCreation(
                    activity,
                    CreationOpenParam
                        .Builder()
                        .setCreationId(item.creationId)
                        .setThemeId(item.themeId)
                        .setSource(pageSource)
                        .build()
                )
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The signature takes any ViewHolder, so the type check keeps event registration to this
        // adapter's own holders.
        if (holder is MyPublishedCreationViewHolder) {
            holder.registerEvents()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is MyPublishedCreationViewHolder) {
            holder.unregisterEvents()
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<MyPublishedCreationItem>() {
        override fun areItemsTheSame(
            oldItem: MyPublishedCreationItem,
            newItem: MyPublishedCreationItem
        ): Boolean {
            // Items are matched by creationId alone, so an edited creation with the same id is
            // treated as an update rather than a remove plus insert.
            return oldItem.creationId == newItem.creationId
        }

        override fun areContentsTheSame(
            oldItem: MyPublishedCreationItem,
            newItem: MyPublishedCreationItem
        ): Boolean {
            // Contents are compared through the item's equals, which decides whether a matched row
            // is rebound.
            return oldItem == newItem
        }
    }
}
