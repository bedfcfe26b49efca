/*
 * Binds a hot-set item in a nested single row, built on AbsHotSetProxy. It loads the cover with
 * Glide, then sets the title, the mark-tag icon, the forbidden mask, the play icon and the page
 * title color. onRecycled clears the cover request.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderNestMediaHotsetItemBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

abstract class AbsNest1RowMediaHotSetItemProxy<T : BusinessBean> :
    AbsHotSetProxy<T, ViewHolderNestMediaHotsetItemBinding>() {

    override fun bind(data: T, position: Int) {
        // The base bind runs first; every view below is then set from data.
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }

        // Title visibility follows the area config; the text is set either way.
        vBinding.tvTitle.isVisible = data.areaConfig.isShowItemTitle
        vBinding.tvTitle.text = data.title
        vBinding.ivTag.setImageResource(MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent()))
        // ivForbidden is marked selected on every bind, whatever the data.
        vBinding.frForbiddenMask.isVisible = data.active
        vBinding.ivForbidden.isSelected = true
        // The mask and the play icon never show together: the mask shows when active is true, and
        // the play icon only for video beans when it is false.
        vBinding.ivPlay.isVisible = (data is VideoSingleBean || data is VideoAlbumBean) && !data.active
        data.pageColorStyle?.let {
            vBinding.tvTitle.setTextColor(it.contentTitleColor.parseColorOrDefault())
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Clearing stops a pending load from filling the reused view.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .clear(vBinding.ivCover)
        }
    }
}
