/*
 * Binds an audio album item in a nested single row. It loads the cover through Glide and sets the
 * title, a tag icon picked straight from markTagConfig, and a play icon for audio beans.
 * onRecycled clears the cover load.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderNestAudioAlbumItemBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

abstract class AbsNest1RowAudioAlbumItemProxy<T : BusinessBean> :
    AbsMediaAlbumProxy<T, ViewHolderNestAudioAlbumItemBinding>() {
    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        vBinding.tvTitle.text = data.title
        // Only 1, 2 and 3 map to icons; any other value gives 0, and setImageResource(0) leaves
        // the tag image empty. Unlike the video proxies, the loading flag and the package ident
        // play no part here.
        val resId = when (data.markTagConfig) {
            1 -> R.drawable.icon_hot
            2 -> R.drawable.icon_new
            3 -> R.drawable.icon_recommend
            else -> 0
        }
        vBinding.ivTag.setImageResource(resId)
        // There is no active check here, so every audio bean shows the play icon.
        vBinding.ivPlay.isVisible = (data is AudioSingleBean || data is AudioAlbumBean)
        vBinding.tvTitle.isVisible = data.areaConfig.isShowItemTitle
        // The title color changes only when a page color style is present.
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
