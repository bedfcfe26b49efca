/*
 * Binds a video album item in a nested single row, using the media album default cover. It loads
 * the cover with Glide, then sets the title, the mark-tag icon from MarkTagConfig, the forbidden
 * mask and the play icon, and finally applies the page title color. onRecycled clears the cover
 * request.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderNestMediaAlbumItemBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

abstract class AbsNest1RowMediaAlbumItemProxy<T : BusinessBean> :
    AbsMediaAlbumProxy<T, ViewHolderNestMediaAlbumItemBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        // Title visibility comes from the area config; the text is set even when the title is
        // hidden.
        vBinding.tvTitle.isVisible = data.areaConfig.isShowItemTitle
        vBinding.tvTitle.text = data.title
        // The icon depends on markTagConfig, the loading flag and getPackageIdent() together.
        vBinding.ivTag.setImageResource(MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent()))
        vBinding.frForbiddenMask.isVisible = data.active
        vBinding.ivForbidden.isSelected = true
        // For example, a VideoSingleBean with active false shows the play icon and hides the mask;
        // with active true it is the reverse.
        vBinding.ivPlay.isVisible = (data is VideoSingleBean || data is VideoAlbumBean) && !data.active
        data.pageColorStyle?.let {
            vBinding.tvTitle.setTextColor(it.contentTitleColor.parseColorOrDefault())
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // This is guarded like the load, since Glide.with rejects a destroyed Activity.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
