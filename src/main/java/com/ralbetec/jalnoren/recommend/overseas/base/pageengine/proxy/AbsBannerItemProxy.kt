/*
 * Binds a business bean to the banner-item layout: bind first runs the base bind, then loads
 * data.cover into ivCover with the inherited requestOptions, sets the mark-tag icon and toggles
 * the forbidden mask. onRecycled clears the Glide request on ivCover, so a reused holder does not
 * show the old cover. Placeholder and error both use the same banner drawable.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderBannerItemBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

/**
 * BannerItem样式-视图代理
 */
abstract class AbsBannerItemProxy<T : BusinessBean> :
    BusinessCoverProxy<T, ViewHolderBannerItemBinding>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_banner_item_cover
    override val errorResId: Int
        get() = R.drawable.default_view_holder_banner_item_cover

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        // Glide refuses to start a load on a destroyed activity, so the cover load is skipped once
        // context is no longer alive.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        // The icon comes from MarkTagConfig.getMarkTagIcon, built from three inputs: the bean's
        // markTagConfig, its loading flag and this proxy's package ident.
        vBinding.ivTag.setImageResource(MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent()))
        vBinding.apply {
            // Both conditions must hold for the mask to show. For example, an active
            // VideoSingleBean shows the mask, an inactive VideoSingleBean hides it, and an active
            // bean of any other type also hides it.
            frForbiddenMask.visibility =
                if (data.active && (data is VideoAlbumBean || data is VideoSingleBean || data is PackageGameBean)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // The selected state depends only on the bean type, not on active. PackageGameBean can
            // show the mask but leaves the icon unselected.
            ivForbidden.isSelected = data is VideoAlbumBean || data is VideoSingleBean
        }
    }

    /**
     * The base cleanup runs first, then the cover request is cleared, but only while the activity
     * is still alive.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

}
