/*
 * Binds a banner card that shows an animated cover on Wi-Fi when memory is not low, and a static
 * image otherwise. ivCover holds the animated image and ivCoverBackup the static one, and after
 * bind exactly one of them is visible. The loadPath callback also switches to the static view.
 * bind also sets the offline badge, the mark tag icon, the forbidden mask and icon, the banner
 * image in ivCoverBanner and the action text background. onRecycled clears ivCover's Glide
 * request.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderBannerCardGifBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil

abstract class AbsNestCardGifProxy<T : BusinessBean> :
    BusinessCoverProxy<T, ViewHolderBannerCardGifBinding>() {

    //默认Options
    private val defaultOptions by lazy { createDefaultOptions() }

    /**
     * Used only for ivCoverBanner; the static fallback uses the inherited requestOptions instead.
     * RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x500 bitmap takes about 1 MB rather
     * than 2 MB.
     */
    private fun createDefaultOptions() = RequestOptions()
        .placeholder(R.drawable.default_view_holder_mini_program_cover)
        .error(R.drawable.default_view_holder_mini_program_cover)
        .format(DecodeFormat.PREFER_RGB_565)
        .encodeFormat(Bitmap.CompressFormat.WEBP)

    /**
     * Supplied to the base cover proxy; both the placeholder and the error drawable are the
     * immersive banner cover.
     */
    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_banner_immersive_item_cover

    override val errorResId: Int
        get() = R.drawable.default_view_holder_banner_immersive_item_cover

    /**
     * GIF加载URL
     */
    abstract val gifUrl: String?

    /**
     * 静态图加载URL
     */
    abstract val staticUrl: String?

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        val isWifiConnected = NetworkUtils.isWifiConnected(context)
        // The animated path needs both conditions. For example, mobile data, or Wi-Fi while
        // HardwareInfoUtil reports low memory, goes straight to the static branch.
        if (isWifiConnected && !HardwareInfoUtil.isLowMemory) {
            vBinding.run {
                ivCover.visibility = View.VISIBLE
                ivCoverBackup.visibility = View.GONE
                // When loadPath invokes this callback, the card switches from the animated view to
                // the static one and loads staticUrl there.
                ivCover.loadPath(gifUrl) { _, _ ->
                    ivCover.visibility = View.GONE
                    ivCoverBackup.visibility = View.VISIBLE
                    // The activity check is repeated inside the callback, using the view's own
                    // context, before a new Glide request is started.
                    if (ActivityUtils.isActivityAlive(ivCover.context)) {
                        requestOptions?.let {
                            // SIZE_ORIGINAL makes Glide decode at the image's own pixel size
                            // rather than fitting it to the target view.
                            it.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            Glide.with(ivCover.context).load(staticUrl).apply(it)
                                .into(ivCoverBackup)
                        }
                    }
                }
            }
        } else {
            vBinding.run {
                ivCover.visibility = View.GONE
                ivCoverBackup.visibility = View.VISIBLE
                if (ActivityUtils.isActivityAlive(context)) {
                    requestOptions?.let {
                        it.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        Glide.with(context).load(staticUrl).apply(it).into(ivCoverBackup)
                    }
                }
            }
        }
        // Each flag maps to VISIBLE when true and GONE when false. GONE also removes the view from
        // layout, so a hidden badge or mask takes no space.
        vBinding.run {
            ivOffline.visibility = if (data.visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The icon is chosen from the bean's mark tag config, its loading flag and the package
            // ident this proxy reports.
            ivTag.setImageResource(
                MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent())
            )
            frForbiddenMask.visibility = if (data.active) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Selected only for VideoAlbumBean or VideoSingleBean. Every other bean type clears
            // the flag, so a reused holder does not keep the previous item's state.
            ivForbidden.setSelected(data is VideoAlbumBean || data is VideoSingleBean)
            if (ActivityUtils.isActivityAlive(context)) {
                Glide.with(context).load(data.cover).apply(defaultOptions)
                    .into(ivCoverBanner)
            }
            SkinCompatImpl.applyTextBackground(18.dpToPx(), 41, tvAction)
        }
    }

    /**
     * After the parent's recycle handling, releases the Glide request held on ivCover.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

}
