/*
 * Card that shows one community creation with a like button. The owner assigns communityItem. A
 * tap on like flips the button's selected state, passes the change to the repository and reports
 * two analytics events. While attached, the view listens on KidsRxBus for CommunityLikeEvent and
 * updates the count and like state for its own creationId, and it unregisters on detach.
 */
package com.ralbetec.jalnoren.color.ui.view.theme

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.plugin.color.databinding.ColorViewThemeCommunityBinding
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.ui.view.like.setCommunityLike
import com.ralbetec.jalnoren.color.util.CommunityHelper
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.textOrDefaultForType
import com.ralbetec.jalnoren.color.util.typeLabel

/**
 * 主题作品View
 */
class ThemeCommunityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    val binding: ColorViewThemeCommunityBinding
    var communityItem: ColorCommunityItem? = null

    init {
        binding = ColorViewThemeCommunityBinding.inflate(LayoutInflater.from(context), this)
        // Opaque white background with a translucent border and rounded corners, all sized through
        // the auto conversions.
        var border = BorderDrawable()
            .setBackgroundColor(-0x1)
            .setBorder(4.pxToAutoInt(), 0x26000000)
            .setRadius(12f.pxToAutoFloat())
        background = border
        // 800毫秒内的重复点击忽略
        binding.ivLike.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                return@setOnClickListener
            }
            // The new state is the opposite of the button's current selected state, and taps
            // within 800 ms of the previous one are dropped.
            setLike(!binding.ivLike.isSelected)
        }
        if (binding.iv.getLayerType() == View.LAYER_TYPE_SOFTWARE) {
            // Clears a software layer on the image view so that it draws with the default layer
            // type.
            binding.iv.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    private fun setLike(isLike: Boolean) {
        // Nothing happens until communityItem is set; this method does not change the count text,
        // which changes only in onLikeEvent.
        val item = communityItem ?: return
        binding.ivLike.setCommunityLike(isLike)
        MainCommunityRepository.handleLikeAction(item, isLike)
        MainSharjahPoint.reportCommunityPageAction(
            item.themeId.textOrDefaultForType(item.diyType),
            item.diyType.typeLabel(),
            "点赞",
            item.creationId
        )
        AioClickPoint.communityCreationClick("点赞", item.creationId)
    }

    private fun onLikeEvent(event: CommunityLikeEvent) {
        // Events for other creations are ignored, so each card reacts only to its own item.
        if (communityItem?.creationId != event.creationId) {
            return
        }
        binding.tvNum.text = CommunityHelper.formatCount(event.likeNum, false)
        binding.ivLike.setCommunityLike(event.isLike)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing on attach and unregistering on detach means a view that leaves the window
        // stops receiving events until it is attached again.
        KidsRxBus.subscribeTypeOnMain(this, CommunityLikeEvent::class.java) { event ->
            onLikeEvent(event)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KidsRxBus.unregister(this)
    }
}
