/*
 * Binds a full-width immersive banner whose MagicImageView is also the proxy's root view. The
 * cover path goes to the view's loadPath, whose callback hands back a view and a path. The
 * callback then loads that path with Glide at the image's original size. Placeholder and error
 * both use the immersive banner cover drawable, and onRecycled clears the Glide request on the
 * banner view.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import com.jalnoren.android.magicimageview.MagicImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderBannerImmersiveItemBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy

abstract class AbsBannerImmersiveItemProxy<T : BusinessBean> : BusinessCoverProxy<T, ViewHolderBannerImmersiveItemBinding>() {

    override fun rootView(): MagicImageView {
        return vBinding.ivBannerImmersive
    }

    override val placeholderResId: Int get() = R.drawable.default_view_holder_banner_immersive_item_cover

    override val errorResId: Int get() = R.drawable.default_view_holder_banner_immersive_item_cover

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        if (ActivityUtils.isActivityAlive(context)) {

            val ivBannerImmersive = vBinding.ivBannerImmersive
            // The callback checks again with the image view's own context before using Glide.
            ivBannerImmersive.loadPath(data.cover) { v, path ->
                if (ActivityUtils.isActivityAlive(ivBannerImmersive.context)) {
                    // A null requestOptions skips the load entirely, leaving the banner without an
                    // image from this bind.
                    requestOptions?.let {
                        // Target.SIZE_ORIGINAL for both sides asks Glide for the image at its own
                        // pixel size instead of the view's size.
                        it.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        Glide.with(ivBannerImmersive.context)
                            .load(path)
                            .apply(it)
                            .into(v)
                    }
                }
            }

            // Set only when the activity check passes, together with the image load.
            ivBannerImmersive.setClickEffect(ClickEffect.ALPHA)
        }
    }

    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivBannerImmersive)
        }
    }
}
