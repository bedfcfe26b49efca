/*
 * Binds the header of the subject detail page from an AreaHeaderBean. Types 0 and 1 hide it, and
 * types 2 and 3 show the cover as the background image.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSubjectDetailHeaderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy

/**
 * Description: 专题详情页的头部
 */
class AreaSubjectDetailHeaderProxy : BusinessProxy<AreaHeaderBean, ViewHolderSubjectDetailHeaderBinding>() {

    override fun bind(data: AreaHeaderBean, position: Int) {
        super.bind(data, position)
        // Any other value keeps whatever root visibility an earlier bind left.
        when (data.headerShowType) {
            0, 1 -> {
                //为0或1时隐藏rootView
                vBinding.root.visibility = View.GONE
            }
            2, 3 -> {
                vBinding.root.visibility = View.VISIBLE
                vBinding.ivBlurBg.visibility = View.VISIBLE
                // The title stays hidden even though its text is still set below, so only the
                // background image shows.
                vBinding.tvTitle.visibility = View.GONE
                if (ActivityUtils.isActivityAlive(context)) {
                    Glide.with(context).load(data.cover).into(vBinding.ivBlurBg)
                }
                vBinding.tvTitle.text = data.title
            }
        }
    }
}
