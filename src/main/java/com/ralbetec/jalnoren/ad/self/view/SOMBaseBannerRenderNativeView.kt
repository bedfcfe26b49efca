/*
 * Picks a background drawable and two text colors for banner ad views from the background list
 * configured for the placement. fillerColor reads the placement config through
 * BBAdPlatformStrategy, keeps the color of the highest-weighted entry and caches it per placement
 * id. setBannerBg looks that value up in colorConfigMap and applies the drawable and the title and
 * description colors. Any exception along the way is caught and printed, and the views are left as
 * they were.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.self_owned_media.R
import com.ralbetec.jalnoren.ad.strategy.api.BBAdPlatformStrategy
import java.util.concurrent.ConcurrentHashMap

open class SOMBaseBannerRenderNativeView(placementId: String) :
    SOMAdBaseNativeView(placementId) {


    /**
     * Per-placement cache of resolved color values, created on first use in fillerColor; entries
     * are added but never removed, so a placement keeps its first resolved color.
     */
    private var bannerColorMap: ConcurrentHashMap<String, Int>? = null


    /**
     * 广告容器宽度
     */
    var containerWidth: Int = 0

    /**
     * Returns 0 instead of a layout id; the class is open, so subclasses can return their own
     * layout.
     */
    override fun getLayoutRes(isLandscape: Boolean): Int {
        return 0
    }

    /**
     * 根据配置的定制 颜色 返回颜色
     */
    private fun fillerColor(paramPlaceId: String): Int {

        if (bannerColorMap == null) {
            bannerColorMap = ConcurrentHashMap()
        }

        // 查缓存
        val color = bannerColorMap?.get(paramPlaceId)

        if (color != null) {
            return color
        }

        // Only reached on a cache miss; a null config or a null or empty background list falls
        // through to the uncached return of 0 below.
        val placementConfig = BBAdPlatformStrategy.getBPlacementConfig(paramPlaceId)

        // 这个计算出最终配置出来的颜色, 然后缓存起来
        var maxWeight = 0

        var cacheColor = 0

        // The strict greater-than comparison lets the first entry win ties and never picks weights
        // of 0 or below; e.g. entries (weight 3, color 2), (5, 0), (5, 1) resolve to color 0, and
        // if all weights are 0 the result stays 0.
        placementConfig?.bannerBackgroundList?.takeIf { it.isNotEmpty() }?.let { configList ->
            configList.forEach {
                if (it.weight > maxWeight) {
                    maxWeight = it.weight
                    cacheColor = it.color
                }
            }

            // A non-empty list is cached even when it resolved to 0, so later calls skip the
            // config lookup.
            bannerColorMap?.set(paramPlaceId, cacheColor)

            return cacheColor
        }

        return 0
    }

    /**
     * 方形banner 背景适配
     *
     * @param ivBg 背景Image view
     * @param tvTitle 标题view
     * @param tvDesc 描述view
     */
    protected fun setBannerBg(ivBg: ImageView?, tvTitle: TextView?, tvDesc: TextView?) {
        try {
            val color = fillerColor(mPlacementId)

            // Prefers the ad platform's context and falls back to the module manager's context.
            val context = BBAdPlatform.getInstance().getContext() ?: BBModuleManager.getContext()

            // Only the values 0, 1 and 2 have entries; any other resolved color leaves the
            // background and text colors unchanged.
            val colorConfig = colorConfigMap[color]
            if (colorConfig != null) {

                val bgResourceId = colorConfig.first
                val (colorResourceId1, colorResourceId2) = colorConfig.second

                // Without a context, nothing is applied, including the background, which needs no
                // context itself.
                context?.let {
                    ivBg?.setBackgroundResource(bgResourceId)

                    tvTitle?.setTextColor(ContextCompat.getColor(it, colorResourceId1))

                    tvDesc?.setTextColor(ContextCompat.getColor(it, colorResourceId2))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object {
        private const val BG_ID_YELLOW = 0
        private const val BG_ID_GRAY = 1
        private const val BG_ID_BLUE = 2

        /**
         * Maps each color key to a pair of (background drawable, (title color, description
         * color)); the gray entry uses one color for both texts.
         */
        private val colorConfigMap = mapOf(BG_ID_YELLOW to
                (R.drawable.ad_self_banner_bg_yellow to (R.color.ad_self_banner_tv_title4 to R.color.ad_self_banner_tv_title5)),
            BG_ID_GRAY to
                (R.drawable.ad_self_banner_bg_grey to (R.color.ad_self_banner_tv_title to R.color.ad_self_banner_tv_title)),
            BG_ID_BLUE to
                (R.drawable.ad_self_banner_bg_blue to (R.color.ad_self_banner_tv_title3 to R.color.ad_self_banner_tv_title6)))
    }


}
