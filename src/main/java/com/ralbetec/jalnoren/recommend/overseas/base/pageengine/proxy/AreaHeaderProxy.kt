/*
 * Binds a section header row in one of three layouts picked by headerShowType, then sets the
 * trailing arrow and the page colors. bind first resets padding and root visibility, because one
 * view is rebound for many headers. The arrow's visibility, set from isShowMore, is what onClick
 * later reads to decide whether a tap reaches the base class. onPageTracked adds a per-page "more"
 * click event after the base tracking.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefault
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorOrDefaultBg
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderAreaHeaderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgePageHelper
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.getModuleTitle
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

/**
 * Description: 版块头部代理类
 */
class AreaHeaderProxy : BusinessCoverProxy<AreaHeaderBean, ViewHolderAreaHeaderBinding>() {

    override fun bind(data: AreaHeaderBean, position: Int) {
        super.bind(data, position)
        // Restored on every bind because the cover layout (type 2) zeroes the padding. Without it,
        // a recycled view would keep zero padding in the text layouts.
        vBinding.root.setPaddingRelative(16.dpToPx(), 0, 16.dpToPx(), 0)
        // Reset here because type 0 hides the root, and a later bind with another type must show
        // it again.
        vBinding.root.visibility = View.VISIBLE
        // Any value other than 0 to 3 keeps the root visible and leaves the children's visibility
        // as an earlier bind set it.
        when (data.headerShowType) {
            0 -> {
                //为0时隐藏rootView
                vBinding.root.visibility = View.GONE
            }
            // Text-only header. The tap gets the header effect only when there is a "more" target,
            // and no effect otherwise.
            1 -> {
                vBinding.rivHeaderCover.visibility = View.GONE
                vBinding.ivIcon.visibility = View.GONE
                vBinding.tvTitle.visibility = View.VISIBLE
                vBinding.tvTitle.text = data.title
                vBinding.root.setClickEffect(if (data.isShowMore) ClickEffect.HEADER else ClickEffect.NONE)
            }
            3 -> {
                vBinding.rivHeaderCover.visibility = View.GONE
                vBinding.ivIcon.visibility = View.VISIBLE
                vBinding.tvTitle.visibility = View.VISIBLE
                //没有占位图&错误图
                requestOptions.placeholder(0).error(0)
                // The Glide load runs only when ActivityUtils.isActivityAlive accepts the context.
                if (ActivityUtils.isActivityAlive(context)) {
                    Glide.with(context).load(data.cover).into(vBinding.ivIcon)
                }
                vBinding.tvTitle.text = data.title
                vBinding.root.setClickEffect(if (data.isShowMore) ClickEffect.HEADER else ClickEffect.NONE)
            }
            // Full-width cover with no padding and no title. Media_HotSet gets its own placeholder
            // and error drawable, and every other module gets the generic one. Only this branch
            // applies requestOptions to the load.
            2 -> {
                vBinding.rivHeaderCover.visibility = View.VISIBLE
                vBinding.root.setPaddingRelative(0, 0, 0, 0)
                vBinding.ivIcon.visibility = View.GONE
                vBinding.tvTitle.visibility = View.GONE
                if (data.areaConfig.moduleCode == "Media_HotSet") {
                    requestOptions.placeholder(R.drawable.default_view_holder_area_header_cover)
                        .error(R.drawable.default_view_holder_area_header_cover)
                } else {
                    requestOptions.placeholder(R.drawable.default_view_holder_placeholder_cover)
                        .error(R.drawable.default_view_holder_placeholder_cover)
                }
                if (ActivityUtils.isActivityAlive(context)) {
                    Glide.with(context).load(data.cover).apply(requestOptions).into(vBinding.rivHeaderCover)
                }
                vBinding.root.setClickEffect(ClickEffect.ALPHA)
            }
        }
        // The text "more" label is always hidden, so only the arrow icon can show.
        vBinding.tvMore.visibility = View.GONE
        vBinding.ivIconMore.visibility = if (data.isShowMore) View.VISIBLE else View.GONE

        // Colors are applied only when a page style is set. The arrow gets an SRC_ATOP tint only
        // when sectionMoreColor is non-null.
        data.pageColorStyle?.let {
            vBinding.tvTitle
                .setTextColor(it.sectionTitleColor.parseColorOrDefault())
            vBinding.tvMore
                .setTextColor(it.sectionMoreColor.parseColorOrDefault(R.color.common_gray_99))
            it.sectionMoreColor?.let { color ->
                vBinding.ivIconMore.colorFilter =
                    PorterDuffColorFilter(color.parseColorOrDefaultBg(), PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * The tap reaches the base handler only if the last bind had isShowMore true, which made the
     * arrow visible.
     */
    override fun onClick() {
        if (vBinding.ivIconMore.visibility == View.VISIBLE) {
            super.onClick()
        }
    }

    /**
     * Both this property and errorResId report 0 to the base class as the default image resources.
     */
    override val placeholderResId: Int get() {
        return 0
    }

    override val errorResId: Int get() {
        return 0
    }

    /**
     * Only the four page names below send an extra click event. On the recommend page, the module
     * is the module title, a dash, then the area name.
     */
    override fun onPageTracked(data: AreaHeaderBean, pageName: String, pageNameDesc: String) {
        super.onPageTracked(data, pageName, pageNameDesc)
        when (pageName) {
            "专题详情页" -> {
                //专题详情页

                EventsReporter.subjectPageClick(
                    operation = "点击更多"
                )
            }
            "首页-好学页" -> {
                //好学页

                EventsReporter.mainPageClick(
                    operation = "点击更多"
                )
            }
            "首页-好看页" -> {
                //好看页

                EventsReporter.watchPageClick(
                    operation = "点击更多"
                )
            }
            "首页-推荐页" -> {
                //推荐页

                EventsReporter.recommendPage(
                    operation = "点击更多",
                    ageGroup = AgePageHelper.getAgeGroup(),
                    module = getModuleTitle(data.areaConfig.moduleCode) + "-" + data.areaConfig.areaName,
                    tabPageName = pageNameDesc
                )
            }
        }
    }
}
