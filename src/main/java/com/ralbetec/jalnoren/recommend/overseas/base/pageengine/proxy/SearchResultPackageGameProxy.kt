/*
 * Binds a compact game search-result card: it loads the cover through Glide and sets the mark-tag
 * icon. It also toggles the mask from the active flag and the offline badge from the visible flag.
 * The cover load and its clearing in onRecycled both happen only while the context's activity is
 * alive.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSearchResultPackageGameBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

/**
 * 搜索结果-游戏流子窗口
 */
@Deprecated("")
class SearchResultPackageGameProxy :
    AbsSearchPackageGameProxy<ViewHolderSearchResultPackageGameBinding>() {

    override fun bind(data: SearchResultPackageGameBean, position: Int) {
        super.bind(data, position)
        vBinding.run {
            if (ActivityUtils.isActivityAlive(context)) {
                Glide.with(context).load(data.cover).apply(requestOptions).into(ivCover)
            }
            ivTag.setImageResource(
                MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
            )
            // Each visibility and selection state is written on every bind, so values from a
            // previously bound item cannot remain on a reused row.
            frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
            ivForbidden.isSelected = false
            ivOffline.visibility = if (data.visible) View.VISIBLE else View.GONE
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            // Clearing cancels any pending load and frees the image, so the recycled view does not
            // later show the old cover.
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
