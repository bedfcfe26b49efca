/*
 * Shows one community creation as a full-span ranking card in a staggered grid, handing its cover,
 * avatar, like, loading, nickname and count views to BaseCommunityViewHolder through the
 * overridden properties. The init block sets the layout params, background and text sizes once per
 * holder. bindData restyles every per-item view each time, because holders are recycled. onAttach
 * subscribes to CommunityLikeEvent on the main thread so likes made elsewhere update this card,
 * and onDetach unregisters that subscription, so the two must stay paired.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.setClickScale
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.CommunityLikeEvent
import com.jalnoren.color.widgets.ColorLoadingView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemMainRankingCommunityBinding
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.color.data.item.ColorCommunityItem
import com.ralbetec.jalnoren.color.ui.view.like.setCommunityLike
import com.ralbetec.jalnoren.color.util.CommunityHelper

class CommunityRankingViewHolder(parent: ViewGroup) : BaseCommunityViewHolder(R.layout.color_item_main_ranking_community, parent) {

    private val binding = ColorItemMainRankingCommunityBinding.bind(itemView)

    init {
        // Replacing the inflated params with WRAP_CONTENT StaggeredGridLayoutManager params is
        // what lets isFullSpan make the card cover every column instead of a single cell.
        val params = StaggeredGridLayoutManager.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.isFullSpan = true
        itemView.layoutParams = params

        // The screen check runs once at construction, so the background and unit text sizes do not
        // change on rebind.
        if (KidsUIUtil.isLongScreen()) {
            binding.vImage.setBackgroundResource(R.drawable.color_bg_ranking_image_pad)
            binding.tvName.setUnitTextSize(56f)
            binding.tvNum.setUnitTextSize(52f)
        } else {
            binding.vImage.setBackgroundResource(R.drawable.color_bg_ranking_image)
            binding.tvName.setUnitTextSize(40f)
            binding.tvNum.setUnitTextSize(38f)
        }

        // Only a software layer is turned off; a view already using NONE or HARDWARE keeps its
        // layer type.
        if (binding.iv.layerType == View.LAYER_TYPE_SOFTWARE) {
            binding.iv.setLayerType(View.LAYER_TYPE_NONE, null)
        }

        binding.clButton.setClickScale()
    }

    override val coverView: ImageView
        get() = binding.iv

    override val avatarView: ImageView
        get() = binding.ivHead

    override val likeView: KidsImageView
        get() = binding.ivLike

    override val loadingView: ColorLoadingView
        get() = binding.loading

    override val nicknameView: TextView
        get() = binding.tvName

    override val likeCountView: TextView
        get() = binding.tvNum

    override fun onAttach() {
        KidsRxBus.subscribeTypeOnMain(this, CommunityLikeEvent::class.java) {
            // Events for other creations are ignored, and so are all events before the first bind,
            // while boundItem is still null.
            if (boundItem?.creationId == it.creationId) {
                binding.tvNum.text = CommunityHelper.formatCount(it.likeNum, false)
                binding.ivLike.setCommunityLike(it.isLike)
            }
        }
    }

    override fun bindData(item: ColorCommunityItem, pageFrom: String) {
        super.bindData(item, pageFrom)
        with(binding.iv) {
            if (layoutParams is ConstraintLayout.LayoutParams) {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // The ratio string is width divided by height, so a 300x400 image gives "0.75" and
                // the cover keeps that aspect; it is applied only when the params are
                // ConstraintLayout ones.
                params.dimensionRatio = "${item.imageWidth * 1f / item.imageHeight}"
                layoutParams = params
            }
        }
        // Both visibilities are set in each branch so a recycled holder never shows the head
        // container and the widget avatar together.
        if (item.avatarWidgetId.isNotEmpty()) {
            binding.clHead.setVisible(false)
            binding.avatarView.setVisible(true)
            binding.avatarView.showAvatar(item.userAvatar.id, item.avatarWidgetId)
        } else {
            binding.clHead.setVisible(true)
            binding.avatarView.setVisible(false)
        }

        // The current user's own creation always shows as liked, and the listeners are cleared so
        // handlers left from a previously bound item cannot fire.
        if (UserManager.isCurrentAccount(item.deviceId)) {
            likeView.setCommunityLike(true, false)
            likeView.setOnClickListener(null)
            binding.clButton.setOnClickListener(null)
        } else {
            likeView.setCommunityLike(item.isLike, false)
            // The whole button container handles the tap, and repeat taps within 500 ms are
            // dropped. The new state is the inverse of ivLike's selected state.
            binding.clButton.setOnClickListener { v ->
                if (ClickUtils.isViewFastClickWithin(v, 500)) {
                    return@setOnClickListener
                }
                updateLike(!binding.ivLike.isSelected)
            }
        }

        // Each branch sets the button image, the Glide background and the name colour, so no
        // styling from a previous item survives a rebind.
        if (item.isAppRight) {
            binding.ivButton.setImageResource(R.drawable.color_bg_btn_rankings_like_gold)
            // Any exception from starting the Glide load is dropped, leaving the previous
            // background in place.
            runCatching {
                Glide.with(binding.ivBg).load(R.drawable.color_bg_community_rankings_gold).into(binding.ivBg)
            }
            binding.tvName.setTextColor(Color.parseColor("#FF72491E"))
        } else {
            binding.ivButton.setImageResource(R.drawable.color_bg_btn_rankings_like)
            runCatching {
                Glide.with(binding.ivBg).load(R.drawable.color_bg_community_rankings).into(binding.ivBg)
            }
            binding.tvName.setTextColor(Color.parseColor("#FF6C6D76"))
        }
    }

    /**
     * Without this call the bus keeps this holder subscribed after it leaves the window.
     */
    override fun onDetach() {
        KidsRxBus.unregister(this)
    }

}
