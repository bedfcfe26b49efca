/*
 * Binds an audio item into a two-column cell. It follows the one-column proxy's order: superclass
 * bind, Glide cover load while the activity is alive, then tag and play icons. The title is hidden
 * when areaConfig.isShowItemTitle is false, only the title colour follows the page style, and no
 * click effect is set. onRecycled clears the cover's Glide request under the same activity check.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderAudioAlbum2ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

abstract class AbsAudioAlbum2ColumnProxy<T : BusinessBean> : AbsAudioAlbumProxy<T, ViewHolderAudioAlbum2ColumnBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {

            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }

        vBinding.tvTitle.text = data.title
        vBinding.ivTag.setImageResource(
            when (data.markTagConfig) {
                1 -> R.drawable.icon_hot
                2 -> R.drawable.icon_new
                3 -> R.drawable.icon_recommend
                else -> 0
            }
        )
        vBinding.ivPlay.visibility = if (data is AudioSingleBean || data is AudioAlbumBean) View.VISIBLE else View.GONE
        // Set on every bind, so a recycled cell never keeps an earlier item's hidden or shown
        // title.
        vBinding.tvTitle.visibility = if (data.areaConfig.isShowItemTitle) View.VISIBLE else View.GONE
        // A null style skips this, leaving whatever title colour the view had before.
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
