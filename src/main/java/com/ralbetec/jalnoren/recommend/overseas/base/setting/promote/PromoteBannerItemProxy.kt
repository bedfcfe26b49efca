/*
 * Shows a PromoteBanner's picture and sizes it to the screen. Binding first loads the picture as a
 * Bitmap through Glide. When that is ready, the same URL is loaded into ivCover and ivCover's
 * height is set to keep the picture's aspect ratio. sizeTarget keeps the pending sizing load so a
 * rebind or o() can cancel it, and clicks on the root call the banner's open.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.setting.promote

import android.annotation.SuppressLint
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.ScreenUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderSettingPromoteItemBinding

/**
 * banner 的 item 代理
 *
 */
class PromoteBannerItemProxy<T : PromoteBanner> : AbsVhProxy<T, ViewHolderSettingPromoteItemBinding>() {

    /**
     * Built once per proxy and shared by both loads; placeholder and error use the same drawable,
     * and WEBP is the format Glide uses when encoding bitmaps to its cache.
     */
    protected val requestOptions: RequestOptions by lazy {
        RequestOptions()
            .placeholder(getPlaceholderResId())
            .error(getErrorResId())
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    private var sizeTarget: SimpleTarget<Bitmap>? = null

    @SuppressLint("CheckResult")
    override fun i(data: T, position: Int) {
        super.i(data, position)
        this.h().nshParent.setEnableHandleTouchEvent(true)

        if (ActivityUtils.isActivityAlive(this.f())) {
            // Clears the previous sizing load before starting a new one, so a recycled holder's
            // older load cannot resize ivCover for an earlier banner.
            sizeTarget?.let { Glide.with(this.f()).clear(it) }
            sizeTarget = Glide.with(this.f())
                .asBitmap()
                .apply(requestOptions)
                .load(data.getPicUrl())
                .into(object : SimpleTarget<Bitmap>() {
                    // The bitmap here only supplies the size; the picture itself reaches ivCover
                    // through a second Glide request with the same options.
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        Glide.with(this@PromoteBannerItemProxy.f())
                            .load(data.getPicUrl())
                            .apply(requestOptions)
                            .into(this@PromoteBannerItemProxy.h().ivCover)

                        val width = if (ScreenUtils.isPortrait()) {
                            ScreenUtils.getScreenWidth()
                        } else {
                            ScreenUtils.getScreenHeight()
                        }
                        // Multiplying by 1.0f keeps this in floating point: a 1080x540 picture on
                        // a 1440-wide screen gives 0.5 × 1440 = 720, where Int division would give
                        // 0.
                        val height = 1.0f * resource.height / resource.width * width

                        if (this@PromoteBannerItemProxy.h().ivCover != null &&
                            this@PromoteBannerItemProxy.h().ivCover.layoutParams != null
                        ) {
                            this@PromoteBannerItemProxy.h().ivCover.layoutParams.height = height.toInt()
                            this@PromoteBannerItemProxy.h().ivCover.requestLayout()
                        }
                    }
                })
        }
    }

    override fun k() {
        super.k()
        //设置页推广区域点击事件
        h().root.setGlobalDebouncedClick {
            // If g() is null, the click does nothing.
            this.g()?.open(it.context)
        }
    }

    override fun o() {
        super.o()

        // Both requests are cleared and sizeTarget reset only when the activity check passes;
        // otherwise sizeTarget keeps its old target.
        if (ActivityUtils.isActivityAlive(this.f())) {
            Glide.with(this.f()).clear(this.h().ivCover)
            sizeTarget?.let { Glide.with(this.f()).clear(it) }
            sizeTarget = null
        }
    }

    fun getErrorResId(): Int {
        return R.drawable.default_view_holder_banner_item_cover_small
    }

    fun getPlaceholderResId(): Int {
        return R.drawable.default_view_holder_banner_item_cover_small
    }
}
