/*
 * Renders one favorited video as a two-column card with cover, title and VIP badge, with no
 * selection handling. trackPageView reports a click on the personality page with album ID, video
 * ID and position, then hands off through the bean's bind; onRecycled clears the Glide request on
 * the cover.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderCollectionVideo2ColumnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle

class CollectionVideo2ColumnProxy :
    AbsVideoCollectionProxy<ViewHolderCollectionVideo2ColumnBinding>() {

    override fun bind(data: CollectionVideoBean, position: Int) {
        super.bind(data, position)

        vBinding.apply {
            if (ActivityUtils.isActivityAlive(context)) {
                Glide.with(context).load(data.cover).apply(requestOptions).into(ivCover)
            }
            tvTitle.text = data.title
            ivTag.setImageResource(if (data.isVip) R.drawable.icon_vip else 0)

            frForbiddenMask.isVisible = data.active
            ivForbidden.isSelected = true
            // The play icon is always hidden here, while the one-column row shows it when
            // data.active is false.
            ivPlay.isVisible = false
        }
    }

    override fun trackPageView(data: CollectionVideoBean, pageName: String) {
        // The same operation name is sent for VIP and non-VIP videos.
        val clickName = "点击视频"
        EventsReporter.personalityPageClick(
            operation = clickName,
            videoAlbumID = data.albumId,
            videoID = data.videoId,
            position = data.position
        )
        // The page name comes from getPageName(), not the pageName argument.
        data.bind(context, getPageName())
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
