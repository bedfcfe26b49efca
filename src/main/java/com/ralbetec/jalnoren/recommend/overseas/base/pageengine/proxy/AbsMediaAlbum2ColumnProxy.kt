/*
 * Binds a two-column media album cell in the same way as the one-column proxy, with three
 * differences. Title visibility follows the area's isShowItemTitle, only the title colour is
 * themed, and no click effect is set here. onRecycled clears the Glide request on the cover.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderMediaAlbum2ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig

/**
 * 说明：媒体-专辑_2列
 */
abstract class AbsMediaAlbum2ColumnProxy<T : BusinessBean> :
    AbsMediaAlbumProxy<T, ViewHolderMediaAlbum2ColumnBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        //设置封面
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).load(data.cover).apply(requestOptions).into(vBinding.ivCover)
        }
        //设置标题
        vBinding.tvTitle.visibility =
            if (data.areaConfig.isShowItemTitle) View.VISIBLE else View.GONE
        // The text is set even when the title is hidden, so the view always holds the current
        // bean's title.
        vBinding.tvTitle.text = data.title
        //设置标签
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
        )
        //处理锁
        vBinding.frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
        // The mask is shown for active beans and the play button only for inactive video beans, so
        // at most one of them is visible.
        vBinding.ivForbidden.isSelected = true

        //设置播放按钮
        vBinding.ivPlay.visibility =
            if ((data is VideoSingleBean || data is VideoAlbumBean) && !data.active) View.VISIBLE else View.GONE

        //设置颜色
        data.pageColorStyle?.let {
            vBinding.tvTitle.setTextColor(it.contentTitleColor.parseColorOrDefault())
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // Guarded like the load, since Glide cannot be used with a destroyed activity.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
