/*
 * Base for promote-style items bound to ViewHolderPromoteBinding. Each bind resets which cover
 * view is visible and then loads the main cover. If that load reports a fallback URL, the callback
 * swaps to the backup cover view. The bind also sets the nested touch flag and a forbidden mask
 * based on the bean's concrete type.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPromoteBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsPromoteProxy<T : BusinessBean> : BusinessCoverProxy<T, ViewHolderPromoteBinding>() {
    override val errorResId: Int get() = R.drawable.default_view_holder_promote_cover

    override val placeholderResId: Int get() = R.drawable.default_view_holder_promote_cover

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        // A null isNested counts as true, so touch handling stays enabled unless the config
        // explicitly sets false.
        vBinding.nshParent.enableHandleTouchEvent = data.areaConfig.isNested ?: true
        // Holders are reused, so the main/backup visibility is reset on every bind; otherwise a
        // backup shown for an earlier item would stay visible.
        vBinding.ivCover.visibility=View.VISIBLE
        vBinding.ivCoverBackup.visibility=View.GONE
        vBinding.ivCover?.apply {
            loadPath(data.cover) { _, url ->
                //切换为备用封面显示
                vBinding.ivCover.visibility=View.GONE
                vBinding.ivCoverBackup.visibility=View.VISIBLE
                // Glide is only started while the activity is alive. A late callback on a finished
                // activity skips the backup load but still leaves the backup view shown.
                if (ActivityUtils.isActivityAlive(this.context)) {
                    requestOptions?.apply {
                        // The backup image loads at its original size rather than being fitted to
                        // the view size.
                        override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        Glide.with(context)
                            .load(url)
                            .apply(this)
                            .into(vBinding.ivCoverBackup)
                    }
                }
            }
        }
        // The mask shows only for active items that are video albums, single videos or package
        // games; every other bean type hides it.
        vBinding.frForbiddenMask.isVisible = data.active && (data is VideoAlbumBean || data is VideoSingleBean || data is PackageGameBean)
        // The selected state separates the two video types from package games, so the same mask
        // icon can show a different state.
        vBinding.ivForbidden.isSelected = data is VideoAlbumBean || data is VideoSingleBean
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            // Clears the main cover's Glide request so a recycled holder does not receive a late
            // image for an old item.
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

}
