/*
 * Binds a bean to a card that plays an animated cover and can show a small banner strip below it.
 * On Wi-Fi with enough memory, bind loads gifUrl into ivCover. When loadPath calls back, or when
 * off Wi-Fi or low on memory, bind shows ivCoverBackup instead, loaded at original size from
 * coverUrl. The same pass sets the offline, tag and forbidden views. When isBannerVisible is true,
 * it also loads data.cover into ivCoverBanner with a separate lazily built RequestOptions and
 * styles the action text.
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
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderCardGitBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.BusinessBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.MarkTagConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessCoverProxy
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil

/**
 * CardGif样式-视图代理
 */
abstract class AbsCardGifProxy<T : BusinessBean> :
    BusinessCoverProxy<T, ViewHolderCardGitBinding>() {

    /**
     * Built once per proxy on first use by the banner branch. It stays separate from the inherited
     * requestOptions, so the banner thumbnail uses the mini-program placeholder and its own decode
     * settings.
     */
    private val bannerRequestOptions: RequestOptions by lazy {
        createRequestOptions()
    }


    /**
     * Read on each bind to decide whether llCardBanner and its thumbnail load appear at all.
     */
    abstract val isBannerVisible: Boolean

    /**
     * Static cover for the large view; the banner thumbnail uses data.cover instead.
     */
    abstract val coverUrl: String?

    abstract val gifUrl: String?

    override val placeholderResId: Int
        get() = R.drawable.default_view_holder_banner_immersive_item_cover

    override val errorResId: Int
        get() = R.drawable.default_view_holder_banner_immersive_item_cover

    override fun bind(data: T, position: Int) {
        super.bind(data, position)
        vBinding.apply {
            // Both conditions are checked on every bind. Losing Wi-Fi or entering low memory
            // between binds switches the next bind to the static cover path.
            if (NetworkUtils.isWifiConnected(context) && !HardwareInfoUtil.isLowMemory) {
                //wifi下加载gif图
                ivCover.visibility = View.VISIBLE
                ivCoverBackup.visibility = View.GONE
                // loadPath is called on gifUrl. Its callback swaps the visible view to
                // ivCoverBackup and loads coverUrl there, as long as the view's own context is
                // still a live activity.
                ivCover?.loadPath(gifUrl) { iv, dataSource ->
                    ivCover.visibility = View.GONE
                    ivCoverBackup.visibility = View.VISIBLE
                    if (ActivityUtils.isActivityAlive(ivCover.context)) {
                        // The inherited requestOptions may be null, in which case the callback
                        // loads nothing into ivCoverBackup. Otherwise override(SIZE_ORIGINAL,
                        // SIZE_ORIGINAL) is applied to those same options before the load.
                        val options = requestOptions
                        options?.let { requestOptions ->
                            requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            Glide.with(ivCover.context)
                                .load(coverUrl)
                                .apply(requestOptions)
                                .into(ivCoverBackup)
                        }
                    }
                }
            } else {
                //非wifi环境 or 低内存， 加载封面静态照片
                ivCover.visibility = View.GONE
                ivCoverBackup.visibility = View.VISIBLE
                if (ActivityUtils.isActivityAlive(context)) {
                    // This path mirrors the callback path but uses the proxy context instead of
                    // ivCover.context. A null requestOptions again leaves ivCoverBackup without a
                    // load.
                    val options = requestOptions
                    options?.let { requestOptions ->
                        requestOptions.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        Glide.with(context)
                            .load(coverUrl)
                            .apply(requestOptions)
                            .into(ivCoverBackup)
                    }
                }
            }

            // ivOffline follows data.visible, so it shows exactly when that flag is true.
            ivOffline.visibility = if (data.visible) View.VISIBLE else View.GONE
            ivTag.setImageResource(MarkTagConfig.getMarkTagIcon(data.markTagConfig, data.loading, getPackageIdent()))
            // Unlike the banner-item proxy, this mask depends on data.active alone, whatever the
            // bean type.
            frForbiddenMask.visibility = if (data.active) View.VISIBLE else View.GONE
            ivForbidden.apply {
                isSelected = data is VideoAlbumBean || data is VideoSingleBean
            }
            //banner区逻辑
            llCardBanner.visibility = if (isBannerVisible) View.VISIBLE else View.GONE
            // This reads back the visibility just assigned, so the thumbnail load and the text
            // styling happen only when isBannerVisible is true.
            if (llCardBanner.visibility == View.VISIBLE) {
                if (ActivityUtils.isActivityAlive(context)) {
                    Glide.with(context)
                        .load(data.cover)
                        .apply(bannerRequestOptions)
                        .into(ivCoverBanner)
                }

                // The skin helper is passed 18 dp converted to pixels, along with 41 and tvAction.
                SkinCompatImpl.applyTextBackground(18.dpToPx(), 41, tvAction)
            }
        }
    }

    /**
     * Only ivCover's request is cleared here.
     */
    override fun onRecycled() {
        super.onRecycled()
        if (ActivityUtils.isActivityAlive(context)) {
            Glide.with(context).clear(vBinding.ivCover)
        }
    }

    companion object {

        /**
         * PREFER_RGB_565 asks Glide for 2 bytes per pixel instead of 4 where the image allows it.
         * encodeFormat WEBP sets the compression used when Glide writes transformed bitmaps to its
         * disk cache.
         */
        private fun createRequestOptions(): RequestOptions {
            return RequestOptions().apply {
                placeholder(R.drawable.default_view_holder_mini_program_cover)
                error(R.drawable.default_view_holder_mini_program_cover)
                format(DecodeFormat.PREFER_RGB_565)
                encodeFormat(Bitmap.CompressFormat.WEBP)
            }
        }
    }

}
