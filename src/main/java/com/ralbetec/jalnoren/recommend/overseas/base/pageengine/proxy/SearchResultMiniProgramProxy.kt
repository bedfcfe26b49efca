/*
 * Binds a search-result mini program row after the base bind has run. It loads the cover with
 * Glide, picks a tag icon from a numeric code and sets the forbidden mask from the active flag.
 * clearCoverImage cancels the Glide request on the same view, so both methods depend on the
 * activity still being alive.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSearchResultMiniProgramBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultMiniProgramBean

class SearchResultMiniProgramProxy :
    AbsSearchMiniProgramProxy<ViewHolderSearchResultMiniProgramBinding>() {

    override fun bind(data: SearchResultMiniProgramBean, viewHolderPosition: Int) {
        super.bind(data, viewHolderPosition)

        // Glide is started only while the activity is alive; otherwise no load is requested for
        // ivCover.
        if (ActivityUtils.isActivityAlive(activity)) {
            Glide.with(activity).load(data.cover).apply(requestOptions).into(vBinding.ivCover)
        }
        vBinding.ivTag.setImageResource(
            when (data.markTagConfig) {
                1 -> R.drawable.icon_hot
                2 -> R.drawable.icon_new
                3 -> R.drawable.icon_recommend
                4 -> R.drawable.icon_free_limit
                else -> 0
            }
        )
        // The mask shows when active is true and is gone otherwise. ivForbidden is set back to
        // unselected on every bind.
        vBinding.frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
        vBinding.ivForbidden.isSelected = false
    }

    /**
     * Runs the base clear first, then clears ivCover through Glide only while the activity is
     * alive.
     */
    override fun clearCoverImage() {
        super.clearCoverImage()

        if (ActivityUtils.isActivityAlive(activity)) {
            Glide.with(activity).clear(vBinding.ivCover)
        }
    }
}
