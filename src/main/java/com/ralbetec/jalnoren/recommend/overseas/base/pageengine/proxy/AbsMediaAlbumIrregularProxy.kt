/*
 * Binds an irregular media album cell: the cover through Glide, the mark-tag icon, the forbidden
 * mask and the play icon, plus an optional promotion caption box over the cover. Subclasses call
 * bindPromotion after bind. bindPromotion reads the play-icon and mask visibility that bind has
 * just set, so calling it first would pick the wrong padding. onRecycled clears the Glide cover
 * request when the view is reused.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.drawable.GradientDrawable
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderMediaAlbumIrregularBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessStyleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsMediaAlbumIrregularProxy<T : BusinessBean> :
    BusinessCoverProxy<T, ViewHolderMediaAlbumIrregularBinding>() {

    /**
     * Both the error and the placeholder image are the square default cover.
     */
    override val errorResId: Int get() = R.drawable.default_view_holder_cover_square

    override val placeholderResId: Int get() = R.drawable.default_view_holder_cover_square

    /**
     * super.bind runs first, so the base proxy's state is in place before this method uses
     * requestOptions and the binding.
     */
    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        // Glide.with rejects a destroyed Activity, so the load is skipped when the host is gone.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        vBinding.ivTag.setImageResource(MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent()))
        vBinding.frForbiddenMask.isVisible = data.active
        // ivForbidden is marked selected on every bind, whatever the data.
        vBinding.ivForbidden.isSelected = true
        // The play icon shows only for video beans with active false, and the mask shows only when
        // active is true, so the two never appear together.
        vBinding.ivPlay.isVisible = (data is VideoSingleBean || data is VideoAlbumBean) && !data.active
    }

    protected fun bindPromotion(
        promotionTitle: String?, promotionSubTitle: String?, style: BusinessStyleBean
    ) {
        vBinding.run {
            // A null or empty title or subtitle hides its text view, and the whole caption box
            // hides when both are hidden.
            tvDescTitle.isVisible = !promotionTitle.isNullOrEmpty()
            tvDescTitle.text = promotionTitle
            tvDescSubTitle.isVisible = !promotionSubTitle.isNullOrEmpty()
            tvDescSubTitle.text = promotionSubTitle
            llDesc.isVisible = tvDescTitle.isVisible || tvDescSubTitle.isVisible
            //播放按钮或禁用遮罩可见时，左侧留出更大间距
            val offset = if (ivPlay.isVisible) 44.dpToPx()
            else if (frForbiddenMask.isVisible) 44.dpToPx() else 16.dpToPx()
            // The start padding is the offset chosen above; for example, an audio bean with active
            // false has both ivPlay and the mask hidden, which gives 16dp.
            llDesc.setPaddingRelative(offset, 38.dpToPx(), 16.dpToPx(), 5.dpToPx())
            // Top-to-bottom fade from colorValue at alpha 0 to colorValue at maskOpacity, or 0.5 when
            // that is null. Black is used when colorValue does not parse.
            llDesc.background =
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                    ColorUtils.setAlphaComponent(
                        style.colorValue.parseColorOrDefault(R.color.black),
                        0.0f
                    ),
                    ColorUtils.setAlphaComponent(
                        style.colorValue.parseColorOrDefault(R.color.black), style.maskOpacity ?: 0.5f
                    )
                )).apply {
                    // The eight values are x and y radii for top-left, top-right, bottom-right and
                    // bottom-left, so only the bottom corners are rounded, at 16dp.
                    cornerRadii = floatArrayOf(
                        0f, 0f, 0f, 0f,
                        16.dpToPx().toFloat(), 16.dpToPx().toFloat(),
                        16.dpToPx().toFloat(), 16.dpToPx().toFloat()
                    )
                }
        }
    }


    override fun onRecycled() {
        super.onRecycled()
        // Clearing cancels any pending cover load, so it cannot land in the view after reuse.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

}
