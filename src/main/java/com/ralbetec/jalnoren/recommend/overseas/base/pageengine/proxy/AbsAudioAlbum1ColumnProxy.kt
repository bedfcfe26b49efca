/*
 * Binds an audio item into a one-column row. After the superclass bind, it loads the cover with
 * Glide using the inherited requestOptions, sets the title, tag and play icons and the optional
 * page colours, and adds the item click effect. onRecycled clears the Glide request on the cover
 * so a reused view drops the old image. Both Glide calls run only while
 * ActivityUtils.isActivityAlive(context) is true.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderAudioAlbum1ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

abstract class AbsAudioAlbum1ColumnProxy<T : BusinessBean> : AbsAudioAlbumProxy<T, ViewHolderAudioAlbum1ColumnBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {

            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }

        vBinding.tvTitle.text = data.title
        // markTagConfig values 1, 2 and 3 pick the hot, new and recommend icons. Any other value
        // passes resource id 0, which leaves the tag view with no image.
        vBinding.ivTag.setImageResource(
            when (data.markTagConfig) {
                1 -> R.drawable.icon_hot
                2 -> R.drawable.icon_new
                3 -> R.drawable.icon_recommend
                else -> 0
            }
        )
        // Only AudioSingleBean and AudioAlbumBean data show the play icon. Every other
        // BusinessBean hides it.
        vBinding.ivPlay.visibility = if (data is AudioSingleBean || data is AudioAlbumBean) View.VISIBLE else View.GONE

        // With no page colour style, neither text colour is set, so a recycled view keeps the
        // colours from its previous bind.
        data.pageColorStyle?.let {
            vBinding.tvTitle.setTextColor(it.contentTitleColor.parseColorOrDefault())
            vBinding.tvSubTitle.setTextColor(it.contentSubTitleColor.parseColorOrDefault(R.color.common_gray_99))
        }

        vBinding.root.setClickEffect(ClickEffect.ITEM)
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
