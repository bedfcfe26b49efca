/*
 * Binds a bean to a subject-detail header whose root is the blurred background image. bind loads
 * data.cover into ivBlurBg and adds an alpha click effect there. It writes data.title into tvTitle
 * but then hides that view. onRecycled clears the background request. Placeholder and error share
 * the header cover drawable.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSubjectDetailHeaderBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView

/**
 * 头部样式-视图代理
 */
abstract class AbsHeaderProxy<T : BusinessBean> :
    BusinessCoverProxy<T, ViewHolderSubjectDetailHeaderBinding>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_header_item_cover
    override val errorResId: Int
        get() = R.drawable.default_view_holder_header_item_cover

    /**
     * Making ivBlurBg the root means code working on rootView() affects the background image.
     */
    override fun rootView(): RatioImageView = vBinding.ivBlurBg

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context)
                .load(data.cover)
                .apply(requestOptions)
                .into(vBinding.ivBlurBg)
        }

        vBinding.tvTitle.text = data.title
        // After every bind, tvTitle holds the title text but stays GONE, whatever data.title is.
        vBinding.tvTitle.visibility = View.GONE
        vBinding.ivBlurBg.setClickEffect(ClickEffect.ALPHA)
    }

    /**
     * Clears only ivBlurBg, the one view that bind loads through Glide.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivBlurBg)
        }
    }

}
