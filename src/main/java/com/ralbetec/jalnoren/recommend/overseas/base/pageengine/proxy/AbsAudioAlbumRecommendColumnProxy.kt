/*
 * Binds an audio item into a recommend-column card. After the superclass bind it loads the cover
 * with Glide while the activity is alive and sets the tag and play icons. It then sizes the card
 * from its adapter position and finishes with the title, the optional page colours and the item
 * click effect. The width depends on adapterItemCount and position, so every bind recomputes it
 * rather than trusting the recycled view's last size.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.PhoneOrPadCheckUtils
import com.ralbetec.android.util.ScreenUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderAudioAlbumRecommendColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AudioSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean

abstract class AbsAudioAlbumRecommendColumnProxy<T : BusinessBean> : AbsAudioAlbumProxy<T, ViewHolderAudioAlbumRecommendColumnBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }

        // 1, 2 and 3 choose the hot, new and recommend icons. Other values give id 0, so no tag
        // shows.
        vBinding.ivTag.setImageResource(
            when (data.markTagConfig) {
                1 -> R.drawable.icon_hot
                2 -> R.drawable.icon_new
                3 -> R.drawable.icon_recommend
                else -> 0
            }
        )
        vBinding.ivPlay.visibility = if (data is AudioSingleBean || data is AudioAlbumBean) View.VISIBLE else View.GONE

        // On phones, items of the last (possibly partial) group of three span the screen width
        val total = adapterItemCount
        // The remainder of total divided by 3 picks the trailing positions. Total 7 gives [6],
        // total 8 gives [6, 7], and total 9 gives [6, 7, 8]. With total 0 the list is [-3, -2,
        // -1], which matches no position.
        val lastItems =
            if (total % 3 == 1) listOf(total - 1)
            else if (total % 3 == 2) listOf(total - 2, total - 1)
            else listOf(total - 3, total - 2, total - 1)
        // On a pad this is always false, so every card keeps the fixed width.
        val isLastItem = lastItems.contains(position) && !PhoneOrPadCheckUtils.isPad()
        // Trailing cards take the screen width minus 32dp. All others are fixed at 290dp.
        // Assigning both branches on each bind stops a reused view from keeping the other width.
        vBinding.root.layoutParams.width = if (isLastItem) {
            ScreenUtils.getScreenWidth() - 32.dpToPx()
        } else {
            290.dpToPx()
        }

        vBinding.tvTitle.text = data.title
        // With no style, the title and subtitle keep their colours from the view's previous bind.
        data.pageColorStyle?.let {
            vBinding.tvTitle.setTextColor(it.contentTitleColor.parseColorOrDefault())
            vBinding.tvSubTitle.setTextColor(it.contentSubTitleColor.parseColorOrDefault(R.color.common_gray_99))
        }

        vBinding.root.setClickEffect(ClickEffect.ITEM)
    }
}
