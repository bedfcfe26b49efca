/*
 * Binds a package game to a tall card. It sets the same cover, mask, play, offline and tag
 * indicators as the square style, and adds a promotion caption over a dark gradient. The caption's
 * bottom margin depends on how many lines the text wraps to. That count is known only after
 * layout, so the margin is set in a callback posted after bind.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderInteractionIrregularVerticalBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

/**
 *desc 不规则竖矩形样式
 */
class InteractionIrregularVerticalProxy
    : AbsInteractionIrregularVerticalProxy<ViewHolderInteractionIrregularVerticalBinding>() {

    // The margin is 5dp when the caption wraps to two or more lines and 8dp when it fits on one
    // line. If the layout params are not LinearLayout.LayoutParams, the margin stays unchanged.
    private fun adjustDescMargin(view: TextView) {
        if (view.lineCount > 1) {
            (view.layoutParams as? LinearLayout.LayoutParams)?.apply {
                bottomMargin = 5.dpToPx()
            }
        } else {
            (view.layoutParams as? LinearLayout.LayoutParams)?.apply {
                bottomMargin = 8.dpToPx()
            }
        }
        // Assigning the same params back goes through setLayoutParams, which asks for a new layout
        // so the margin change takes effect.
        view.layoutParams = view.layoutParams
    }

    override fun bind(data: PackageGameBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cardImgUrl).apply(requestOptions)
                .into(vBinding.ivCover)
        }
        //禁止遮罩
        vBinding.frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
        // ivForbidden is cleared so a recycled view keeps no earlier selection. The play button
        // then reads the mask's visibility instead of data.active. It uses INVISIBLE rather than
        // GONE, so it keeps its space in the layout when hidden.
        vBinding.ivForbidden.isSelected = false

        //播放按钮
        vBinding.ivPlay.visibility = if (vBinding.frForbiddenMask.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE

        //下线标识
        vBinding.ivOffline.visibility = if (data.visible) View.VISIBLE else View.GONE

        //Tag标签
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )

        // 描述
        vBinding.tvDescTitle.apply {
            // A null or empty promotionTitle hides the caption. Any other value shows it with that
            // text.
            visibility =
                if (data.promotionTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = data.promotionTitle
        }

        // 描述背景
        vBinding.llDesc.apply {
            // The caption's background container is shown only when the caption is shown, so an
            // empty caption leaves no dark strip.
            visibility = if (vBinding.tvDescTitle.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            val startAlpha = 0.0f
            val endAlpha = 0.5f
            val orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
            // Two colors form the gradient, both black, with alpha values 0.0 at the top and 0.5
            // at the bottom. This darkens toward the lower edge behind the text.
            val colors = intArrayOf(
                ColorUtils.setAlphaComponent("#000000".parseColorQuietly(), startAlpha),
                ColorUtils.setAlphaComponent("#000000".parseColorQuietly(), endAlpha)
            )
            val drawable = GradientDrawable(orientation, colors)
            // cornerRadii takes eight values as x/y pairs, in the order top-left, top-right,
            // bottom-right, bottom-left. Only the two bottom corners are rounded, to 16dp.
            drawable.cornerRadii = floatArrayOf(
                0f, 0f,  // 左上角
                0f, 0f,  // 右上角
                16.dpToPx().toFloat(), 16.dpToPx().toFloat(),  // 右下角
                16.dpToPx().toFloat(), 16.dpToPx().toFloat() // 左下角
            )
            // A new drawable is built on every bind, so no gradient state is shared between
            // holders.
            this.background = drawable
        }
        // lineCount is 0 until the TextView has been laid out. Posting defers the check until
        // after layout. For example, a title that wraps to two lines then gets the 5dp margin.
        vBinding.tvDescTitle.let { view ->
            view.post {
                adjustDescMargin(view)
            }
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
