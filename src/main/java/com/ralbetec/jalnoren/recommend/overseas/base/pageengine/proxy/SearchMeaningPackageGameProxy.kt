/*
 * Binds a game search-result card: cover image, mark-tag icon, title, subtitle, a mask, an offline
 * badge and an action button. The active flag drives two things: it shows the mask and greys out
 * the button. Inactive items instead get the pink style plus a skinned text background. Glide
 * loads and clears run only while the context's activity is alive. onRecycled clears the cover so
 * a reused row drops its old image request.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.ColorUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSearchMeaningPackageGameBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

/**
 * 搜索结果-游戏流子窗口
 */
@Deprecated("")
class SearchMeaningPackageGameProxy :
    AbsSearchPackageGameProxy<ViewHolderSearchMeaningPackageGameBinding>() {

    override fun bind(data: SearchResultPackageGameBean, position: Int) {
        super.bind(data, position)
        vBinding.run {
            if (ActivityUtils.isActivityAlive(context)) {
                // Glide refuses to start loads for a destroyed activity, so the cover is skipped
                // rather than letting the bind throw.
                Glide.with(context).load(data.cover).apply(requestOptions).into(ivCover)
            }
            ivTag.setImageResource(
                MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
            )
            tvTitle.text = data.title
            tvSubTitle.text = data.subTitle

            frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
            // Reset on every bind so a reused row never shows a selected state left from earlier
            // data.
            ivForbidden.isSelected = false

            ivOffline.visibility = if (data.visible) View.VISIBLE else View.GONE

            // Both branches set the background and the text colour, so a row that switches between
            // active and inactive on reuse does not keep the other style.
            if (data.active) {
                tvAction.setBackgroundResource(
                    com.ralbetec.jalnoren.recommend.overseas.base.R.drawable.common_btn_bg_cccccc_16_alpha
                )
                tvAction.setTextColor(
                    ColorUtils.getColor(
                        com.ralbetec.jalnoren.recommend.overseas.base.R.color.common_gray_cc
                    )
                )
            } else {
                tvAction.setBackgroundResource(
                    com.ralbetec.jalnoren.recommend.overseas.base.R.drawable.common_btn_bg_ff6b9e_18_alpha
                )
                tvAction.setTextColor(
                    ColorUtils.getColor(
                        com.ralbetec.jalnoren.recommend.overseas.base.R.color.primary_color_FFFF6B9E
                    )
                )
                // Runs only for the inactive style, after the pink background is set; the 18
                // passes through dpToPx before use.
                SkinCompatImpl.applyTextBackground(
                    18.dpToPx(),
                    41,
                    tvAction
                )
            }
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        // The same alive check as in bind keeps Glide from being called for a finished activity
        // during teardown.
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }
}
