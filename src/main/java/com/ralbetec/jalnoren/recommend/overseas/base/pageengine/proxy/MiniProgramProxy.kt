/*
 * Binds a plain mini program cell that shows a cover, a forbidden mask and a tag badge, without
 * any selection handling. bind loads the cover only while the activity is alive and chooses the
 * badge from markTagConfig. onRecycled clears the Glide request under the same guard.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderMiniProgramBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.MiniProgramBean

class MiniProgramProxy : AbsMiniProgramProxy<ViewHolderMiniProgramBinding>() {

    override fun bind(data: MiniProgramBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }
        vBinding.frForbiddenMask.visibility = if (data.forbidden) View.VISIBLE else View.GONE
        // The forbidden icon's selected state is cleared on each bind so that a reused view starts
        // unselected.
        vBinding.ivForbidden.isSelected = false
        // For example, markTagConfig 2 gives icon_new, while 0, 5 or any other unlisted value
        // gives resource 0, which clears the image.
        vBinding.ivTag.setImageResource(
            when (data.markTagConfig) {
                1 -> R.drawable.icon_hot
                2 -> R.drawable.icon_new
                3 -> R.drawable.icon_recommend
                4 -> R.drawable.icon_free_limit
                else -> 0
            }
        )
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .clear(vBinding.ivCover)
        }
    }
}
