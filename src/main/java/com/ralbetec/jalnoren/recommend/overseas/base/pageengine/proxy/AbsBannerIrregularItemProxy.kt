/*
 * Binds an item into an irregular banner cell. It loads the cover with Glide while the activity is
 * alive and sets a tag icon chosen by MarkTagConfig from the tag config, the loading flag and the
 * package identifier. It then toggles the forbidden mask and offline overlays from the data's
 * flags and type. Subclasses call bindPromotion separately to fill a description panel over the
 * cover with a coloured bottom gradient. onRecycled clears the cover's Glide request under the
 * same activity check.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderBannerIrregularItemBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessStyleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsBannerIrregularItemProxy<T : BusinessBean> : BusinessCoverProxy<T, ViewHolderBannerIrregularItemBinding>() {

    override val placeholderResId: Int get() = R.drawable.default_view_holder_cover_square

    override val errorResId: Int get() = R.drawable.default_view_holder_cover_square

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {

            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }

        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )

        // The mask shows only when data.active is true and the data is a VideoAlbumBean,
        // VideoSingleBean or PackageGameBean. Any other type hides it whatever its flag.
        vBinding.frForbiddenMask.visibility =
            if (data.active && (data is VideoAlbumBean || data is VideoSingleBean || data is PackageGameBean)) View.VISIBLE else View.GONE
        // The forbidden icon is selected for the two video types and unselected for games, so one
        // view can show two states.
        vBinding.ivForbidden.isSelected = data is VideoAlbumBean || data is VideoSingleBean

        // The offline view is shown exactly when data.visible is true.
        vBinding.ivOffline.visibility = if (data.visible) View.VISIBLE else View.GONE
    }

    /**
     * Can be called only from subclasses. Each line is shown only when its text is non-null and
     * non-empty, and the panel is hidden when both lines are. For example, a title "A" with a null
     * subtitle shows the panel with the title line only. The text is still assigned when empty, so
     * a hidden line holds no stale string.
     */
    protected fun bindPromotion(promotionTitle: String?, promotionSubTitle: String?, style: BusinessStyleBean) {
        vBinding.tvDescTitle.visibility =
            if (promotionTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        vBinding.tvDescTitle.text = promotionTitle
        vBinding.tvDescSubTitle.visibility =
            if (promotionSubTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        vBinding.tvDescSubTitle.text = promotionSubTitle
        vBinding.llDesc.visibility =
            if (vBinding.tvDescTitle.visibility == View.VISIBLE || vBinding.tvDescSubTitle.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Vertical gradient in style.colorValue, or black when it does not parse. It runs from alpha 0
        // at the top to style.maskOpacity at the bottom. A null alpha defaults to 0, so the whole
        // background is transparent.
        vBinding.llDesc.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                ColorUtils.setAlphaComponent(style.colorValue.parseColorOrDefault(R.color.black), 0f),
                ColorUtils.setAlphaComponent(
                    style.colorValue.parseColorOrDefault(R.color.black),
                    style.maskOpacity ?: 0f
                )
            )
        ).apply {
            // GradientDrawable takes the radii as x/y pairs for the top-left, top-right,
            // bottom-right and bottom-left corners. The first four zeros keep the top square, and
            // only the two bottom corners round at 16dp.
            cornerRadii = floatArrayOf(
                0f,
                0f,
                0f,
                0f,
                16.dpToPx().toFloat(),
                16.dpToPx().toFloat(),
                16.dpToPx().toFloat(),
                16.dpToPx().toFloat()
            )
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
