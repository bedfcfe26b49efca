/*
 * Shows an H5 entry as a single image. data.cover is loaded into ivBlurBg, which this proxy also
 * returns as its root view. The transparent drawable serves as both placeholder and error, so the
 * slot stays empty until the image arrives. onRecycled clears the request on that same view.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.bumptech.glide.Glide
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderH5ImageBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy
import com.ralbetec.jalnoren.recommend.overseas.base.widget.image.RatioImageView

/**
 * H5图片样式-视图代理
 */
abstract class AbsH5ImageProxy<T : BusinessBean> : BusinessCoverProxy<T, ViewHolderH5ImageBinding>() {

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_transparent

    override val errorResId: Int
        get() = R.drawable.default_view_holder_transparent

    /**
     * With ivBlurBg returned as the root, anything the base attaches to rootView() is attached to
     * the image itself.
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
        // The alpha click effect is reapplied on every bind, so it holds no matter what a previous
        // bind left on the view.
        vBinding.ivBlurBg.setClickEffect(ClickEffect.ALPHA)
    }

    /**
     * The base cleanup runs first, then ivBlurBg's Glide request is cleared while the activity is
     * alive.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivBlurBg)
        }
    }

}
