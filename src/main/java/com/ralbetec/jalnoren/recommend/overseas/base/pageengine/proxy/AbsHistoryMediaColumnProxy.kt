/*
 * Binds a history entry in a horizontal column and turns the last adapter position into a "more"
 * tile. bind loads the cover, title, tag and forbidden state, and shows cvMoreMask only for the
 * final item. addAttachStateListener then puts a click listener on rootView() that checks that
 * same mask. When the mask shows, a click opens the recent-play route; otherwise it falls through
 * to onClick(). Colors from pageColorStyle override the title color when present.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderHistoryMediaBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse

/**
 * 历史记录样式-列代理
 */
abstract class AbsHistoryMediaColumnProxy<T : BusinessBean> :
    AbsHistoryMediaProxy<T, ViewHolderHistoryMediaBinding>() {

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivCover)
        }

        vBinding.tvTitle.text = data.title
        // The tag icon comes from MarkTagConfig.getMarkTagIcon, the same lookup the banner proxies
        // use.
        vBinding.ivTag.setImageResource(MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent()))
        //更多样式 显示 更多悬浮层
        vBinding.cvMoreMask.visibility =
            if (position == adapterItemCount - 1) {
                // With adapterItemCount 8, only position 7 gets the mask and positions 0 to 6 hide
                // it. If adapterItemCount is 0, no position matches.
                View.VISIBLE
            } else {
                View.GONE
            }
        vBinding.apply {
            // The forbidden mask and the play icon are opposite: active shows the mask and hides
            // play, inactive does the reverse. ivForbidden is always selected here.
            frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
            ivForbidden.isSelected = true
            ivPlay.visibility = if (data.active) View.GONE else View.VISIBLE
        }
        // The title color changes only when pageColorStyle is non-null. Otherwise the color left
        // from an earlier bind stays on tvTitle.
        data.pageColorStyle?.let { styleBean ->
            vBinding.tvTitle.setTextColor(styleBean.contentTitleColor.parseColorOrDefault())
        }
    }

    /**
     * A View keeps one click listener, so this replaces any listener set on rootView() before it.
     */
    override fun addAttachStateListener() {
        super.addAttachStateListener()
        rootView().setOnClickListener {
            // The "more" entry opens the recent-play route and labels the source
            // "<areaName>-icon"; for example, area "cartoon" gives "cartoon-icon".
            if (vBinding.cvMoreMask.visibility == View.VISIBLE) {
                //更多样式 不执行基类点击事件
                data?.let { bean ->
                    RouterParse.route(
                        context,
                        "action=RecentPlay",
                        bean.areaConfig, getPageName(),
                        "${bean.areaConfig.areaName}-icon",
                    )
                }
            } else {
                // Non-"more" items take the ordinary item click path.
                onClick()
            }
        }
    }

    /**
     * The base cleanup runs first, then the cover request is cleared while the activity is alive.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

}
