/*
 * Binds a two-column hot-set cell on top of AbsHotSetProxy. When the Activity is alive it loads
 * the cover with Glide. It then sets the title, the mark-tag icon, the forbidden mask and the play
 * icon, and applies the page title color. onRecycled clears the cover request, so a reused view
 * shows no stale image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderMediaHotset2ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

abstract class AbsMediaHotSet2ColumnProxy<T : BusinessBean> :
    AbsHotSetProxy<T, ViewHolderMediaHotset2ColumnBinding>() {

    /**
     * The AbsHotSetProxy bind runs first; every view below is then set from data.
     */
    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        // Title visibility follows the area config, but the text is set either way.
        vBinding.tvTitle.isVisible = data.areaConfig.isShowItemTitle
        vBinding.tvTitle.text = data.title
        vBinding.ivTag.setImageResource(MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent()))
        vBinding.frForbiddenMask.isVisible = data.active
        vBinding.ivForbidden.isSelected = true
        // A video bean gets a play icon only while the forbidden mask is hidden.
        vBinding.ivPlay.isVisible = (data is VideoSingleBean || data is VideoAlbumBean) && !data.active
        // With no page color style, the title color is left unchanged.
        data.pageColorStyle?.let {
            vBinding.tvTitle.setTextColor(it.contentTitleColor.parseColorOrDefault())
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
