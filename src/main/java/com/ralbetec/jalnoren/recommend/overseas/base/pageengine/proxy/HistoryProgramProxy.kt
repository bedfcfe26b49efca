/*
 * Binds a recent-program card in the history list. The cover comes from a bundled drawable or a
 * Glide load, and a tag icon and the forbidden and offline masks are set. The last card in the
 * adapter shows a "more" mask, which routes to the recent-program page when tapped.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderHistoryProgramBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse
import com.ralbetec.jalnoren.recommend.overseas.base.utils.DrawableUtil

class HistoryProgramProxy :
    AbsHistoryProgramProxy<ViewHolderHistoryProgramBinding>() {
    override fun bind(data: HistoryPackageGameBean, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            val resId = DrawableUtil.getDrawableResId(context, data.cover)
            // A resource id of 0 falls back to loading the cover through Glide. Any other id is
            // set from the app's own resources.
            if (resId == 0) {
                Glide.with(context)
                    .load(data.cover)
                    .apply(requestOptions)
                    .into(vBinding.ivCover)
            } else {
                vBinding.ivCover.setImageResource(resId)
            }
        }
        vBinding.ivTag.setImageResource(
            MarkTagConfig.getMarkTagIcon(
                data.markTagConfig,
                data.loading,
                getPackageIdent()
            )
        )
        // The mask appears only on the final item. With 5 items, only position 4 gets it.
        vBinding.cvMoreMask.isVisible = position == (adapterItemCount - 1)
        //是否禁止游玩
        vBinding.frForbiddenMask.isVisible = data.active
        // This is always unselected, and the mask's visibility alone follows data.active.
        vBinding.ivForbidden.isSelected = false
        //是否新完全提供离线包遮罩
        vBinding.ivOffline.isVisible = data.visible
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.cvMoreMask.setOnClickListener {
            // The click does nothing if no data is bound when it fires.
            data?.apply {
                // The area label is the area name with "-icon" appended.
                RouterParse.route(
                    context,
                    "action=RecentProgram",
                    areaConfig,
                    getPageName(),
                    areaConfig.areaName + "-icon"
                )
            }
        }
    }

    override fun onRecycled() {
        // Cancels the cover load so that a reused holder does not show the previous program's
        // image.
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .clear(vBinding.ivCover)
        }
    }
}
