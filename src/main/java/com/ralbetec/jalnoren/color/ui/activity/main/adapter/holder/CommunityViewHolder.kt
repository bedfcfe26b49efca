/*
 * Shows one community creation as a grid card with a bordered white background sized from the
 * item's image dimensions and a round like button, feeding the shared views to
 * BaseCommunityViewHolder through the overridden properties. bindData stores the page label in
 * sourcePage, runs the base bind, resizes the background and cover, and applies either the
 * isAppRight styling or the plain styling. A tap on the like icon goes to updateLike, which flips
 * the icon, hands the change to MainCommunityRepository and sends two analytics reports. onAttach
 * subscribes to CommunityLikeEvent so likes made on other screens update the count and icon, and
 * onDetach drops that subscription.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemMainCommunityBinding
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.repository.MainCommunityRepository
import com.ralbetec.jalnoren.color.ui.view.like.setCommunityLikeWithGold
import com.ralbetec.jalnoren.color.util.typeLabel
import com.ralbetec.jalnoren.color.util.textOrDefaultForType
import com.ralbetec.jalnoren.color.util.CommunityHelper
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt

class CommunityViewHolder(parent: ViewGroup) : BaseCommunityViewHolder(R.layout.color_item_main_community, parent) {

    private val binding = ColorItemMainCommunityBinding.bind(itemView)

    init {
        // The border does not depend on the item, so it is built once per holder instead of on
        // every bind.
        binding.vBg.background = BorderDrawable()
            .setBackgroundColor(Color.WHITE)
            .setBorder(4.pxToAutoInt(), 0x26000000)
            .setRadius(12f.pxToAutoFloat())
        if (binding.iv.layerType == View.LAYER_TYPE_SOFTWARE) {
            binding.iv.setLayerType(View.LAYER_TYPE_NONE, null)
        }
    }

    override val coverView: ImageView
        get() = binding.iv

    override val avatarView: ImageView
        get() = binding.avatarView.headImageView

    override val likeView: KidsImageView
        get() = binding.vRoundLike.ivLike

    override val loadingView: ColorLoadingView
        get() = binding.loading

    override val nicknameView: TextView
        get() = binding.tvName

    override val likeCountView: TextView
        get() = binding.vRoundLike.tvNum

    override fun onAttach() {
        KidsRxBus.subscribeTypeOnMain(this, CommunityLikeEvent::class.java) {
            if (boundItem?.creationId == it.creationId) {
                likeCountView.text = CommunityHelper.formatCount(it.likeNum, false)
                // The event carries only the like state and count, so the gold flag is read from
                // the bound item.
                likeView.setCommunityLikeWithGold(it.isLike, boundItem?.isAppRight == true)
            }
        }
    }

    override fun bindData(item: ColorCommunityItem, pageFrom: String) {
        // Stored on every bind because holders are recycled. updateLike reads this value back
        // through sourcePage.
        sourcePage = pageFrom
        super.bindData(item, pageFrom)
        with(binding.vBg) {
            if (layoutParams != null) {
                val params = layoutParams
                // For example, if pxToAutoInt returned its input, a 300x400 image would make vBg
                // 292 wide and 400 - 8 + 100 = 492 high.
                params.width = (item.imageWidth - 8.pxToAutoInt())
                params.height = (item.imageHeight - 8.pxToAutoInt() + 100.pxToAutoInt())
                layoutParams = params
            }
        }
        with(binding.iv) {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // The ratio is width over height, so a 300x400 image gives "0.75".
                params.dimensionRatio = "${item.imageWidth * 1f / item.imageHeight}"
                layoutParams = params
            }
        }
        // Both branches set the border, banner, name colour, round background, like drawable and
        // count colour, so a recycled holder keeps none of the other style.
        if (item.isAppRight) {
            binding.goldBorder.setVisible(true)
            binding.ivGoldBanner.setVisible(true)
            binding.tvName.setTextColor(Color.parseColor("#FF72491E"))
            binding.vRoundLike.ivBg.setImageResource(R.drawable.color_bg_like_round_gold)
            binding.vRoundLike.ivLike.setImageDrawable(
                ResourcesCompat.getDrawable(
                    itemView.resources,
                    R.drawable.color_ic_click_like_selector_gold,
                    null
                )
            )
            binding.vRoundLike.tvNum.setTextColor(Color.parseColor("#FF9C7043"))
        } else {
            binding.goldBorder.setVisible(false)
            binding.ivGoldBanner.setVisible(false)
            binding.tvName.setTextColor(Color.parseColor("#FF9FA0A8"))
            binding.vRoundLike.ivBg.setImageResource(R.drawable.color_bg_message_floating)
            binding.vRoundLike.ivLike.setImageDrawable(
                ResourcesCompat.getDrawable(
                    itemView.resources,
                    R.drawable.color_ic_click_like_selector,
                    null
                )
            )
            binding.vRoundLike.tvNum.setTextColor(Color.parseColor("#FF9FA0A8"))
        }
        if (UserManager.isCurrentAccount(item.deviceId)) {
            // The owner's own creation shows as liked with no listener. The like icon is the only
            // view this holder wires for liking, so clearing it is enough.
            likeView.setCommunityLikeWithGold(true, item.isAppRight, false)
            likeView.setOnClickListener(null)
        } else {
            likeView.setCommunityLikeWithGold(item.isLike, item.isAppRight, false)
            likeView.setOnClickListener { v ->
                if (ClickUtils.isViewFastClickWithin(v, 800)) {
                    return@setOnClickListener
                }
                SoundManager.getInstance().playClick()
                updateLike(!likeView.isSelected)
                // pageFrom is captured by the lambda and equals sourcePage for this bind, so the
                // follow-list report fires only for cards bound with that exact label.
                if (pageFrom == "关注作品列表页") {
                    MainSharjahPoint.reportFollowUserDynamicActionClick("点赞")
                }
            }
        }
        // This runs on every bind, including an empty avatarWidgetId, and leaves that case to
        // showAvatarWidget.
        binding.avatarView.showAvatarWidget(item.avatarWidgetId)
    }

    override fun onDetach() {
        likeView.pause()
        // Pairs with the subscription in onAttach; if it is left out, events keep reaching a
        // detached holder.
        KidsRxBus.unregister(this)
    }

    override fun updateLike(like: Boolean) {
        // Nothing happens when no item is bound. Otherwise the icon changes first, and the
        // repository then gets a flag that is true only for the same page label bindData checks.
        val item = boundItem ?: return
        likeView.setCommunityLikeWithGold(like, item.isAppRight)
        MainCommunityRepository.handleLikeAction(item, like, sourcePage == "关注作品列表页")
        MainSharjahPoint.reportCommunityPageAction(
            item.themeId.textOrDefaultForType(item.diyType), item.diyType.typeLabel(), "点赞", item.creationId
        )
        AioClickPoint.communityCreationClick("点赞", item.creationId)
    }
}
