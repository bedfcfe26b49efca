/*
 * Works out whether a native ad's creative is landscape or portrait, and scales it to fit a
 * container based on the phone's design size. checkIsLandAsset runs on the app coroutine scope. It
 * sets the shared landscape flag from the bean's own dimensions. Failing that, it uses the video
 * aspect ratio, or loads the first image through Glide, trying the cache before the network. A
 * loaded bitmap's size is remembered together with its URL, so later ratio calculations can reuse
 * it while the first image URL stays the same. calculateAssetSize reads the landscape flag, so it
 * depends on a check having finished, which the callback signals.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.jalnoren.color.utils.KidsUIUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.taldavex.magina.autolayout.util.LayoutUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AdmobNativeManager {

    /**
     * Last measured bitmap dimensions. They stay zero until a bitmap loads, and
     * calculateAssetRatio treats zero as unknown.
     */
    private var assetWidth = 0
    private var assetHeight = 0
    /**
     * Shared orientation flag, defaulting to landscape. checkIsLandAsset, getAdImgAssetSize and
     * storeAssetSize write it, and calculateAssetSize reads it.
     */
    private var landscape = true
    /**
     * URL of the bitmap that produced assetWidth and assetHeight, used to confirm the stored size
     * still belongs to the current ad.
     */
    private var lastImageUrl = ""

    /**
     * Records a loaded bitmap's size and URL, sets orientation from width over height, recomputes
     * sizes, then invokes the callback. A square bitmap counts as landscape because its ratio of 1
     * meets the >= 1 test.
     */
    private fun storeAssetSize(
        resource: Bitmap,
        url: String,
        adNativeBean: AdNativeBean,
        callBack: () -> Unit
    ) {
        val width = resource.width
        val height = resource.height
        lastImageUrl = url
        assetWidth = width
        assetHeight = height
        // Float division, so 1200x628 gives about 1.91 rather than the integer 1.
        val ratio = width.toFloat() / height
        log("获取素材图片宽高和比例 width = $width height = $height ratio = $ratio")
        landscape = ratio >= 1
        calculateAssetSize(adNativeBean)
        callBack()
    }

    private fun log(msg: String) =
        L.infoFormat("【admob原生插屏】", "管理类 $msg")

    /**
     * 获取素材的宽高比
     */
    fun calculateAssetRatio(adNativeBean: AdNativeBean): Float {
        log("calculateAdAssetRatio")
        adNativeBean.content.let {
            // Video ads take their ratio directly from the content and ignore the image width and
            // height.
            if (it.isHasVideo) {
                log("视频宽高比 = ${it.videoAspectRatio}")
                return it.videoAspectRatio
            }
            log("AdNativeContentBean  width = ${it.width} height = ${it.height}")
            if (it.width != 0 && it.height != 0) {
                return it.width.toFloat() / it.height
            }
            log("AdNativeContentBean 宽或高为0")
            //取url时候已经计算过宽高和比例了，url未改变时候，使用肯定没问题
            if (lastImageUrl == it.imgList.firstOrNull() && assetWidth != 0 && assetHeight != 0) {
                log("当前的素材记录的宽高都非0 width = ${assetWidth} height = ${assetHeight}")
                return assetWidth.toFloat() / assetHeight
            }

        }
        // 0f means the ratio is unknown: both size calculators then return null, and
        // checkIsLandAsset falls back to landscape.
        return 0f
    }

    /**
     * Picks the sizing rule from the shared flag, so the result follows whichever orientation the
     * latest check or bitmap load recorded.
     */
    fun calculateAssetSize(adNativeBean: AdNativeBean): NativeAdAssetsSizeBean? {
        return if (isLandscape()) calculateLandscapeAssetSize(adNativeBean) else calculatePortraitAssetSize(
            adNativeBean
        )
    }

    /**
     * Fits the asset, keeping its ratio, inside the full design width and the design height minus
     * a scaled 224-unit band.
     */
    fun calculateLandscapeAssetSize(adNativeBean: AdNativeBean): NativeAdAssetsSizeBean? {
        log("calculateLlAdAssetSize")
        val bean = NativeAdAssetsSizeBean()
        val assetRatio = calculateAssetRatio(adNativeBean)
        log("AdNativeContentBean 横图宽高比 = $assetRatio")
        if (assetRatio == 0f) {
            return null
        }
        var assetWidth: Int
        var assetHeight: Int
        var adContainerWidth = KidsUIUtil.getPhoneConf().designWidth
        var adContainerHeight =
            KidsUIUtil.getPhoneConf().designHeight - LayoutUtil.getScaledSizeInt(224f)

        val containerRatio = adContainerWidth.toFloat() / adContainerHeight.toFloat()
        log("素材图片最大尺寸 adContainerWidth = $adContainerWidth adContainerHeight = $adContainerHeight  缩放比例 = $containerRatio")
        // A wider asset pins the width and derives the height. For example, a 1080x1696 container
        // (about 0.64) and an asset ratio of 1.91 give width 1080 and height 565.
        if (assetRatio > containerRatio) {
            assetWidth = adContainerWidth
            assetHeight = (assetWidth / assetRatio).toInt()
        } else {
            assetHeight = adContainerHeight
            assetWidth = (assetHeight * assetRatio).toInt()
        }
        log("素材横图 assetWidth = $assetWidth, assetHeight = $assetHeight")
        bean.width = assetWidth
        bean.height = assetHeight
        return bean
    }

    /**
     * Portrait variant: the container is a scaled 608 units wide by the full design height.
     */
    fun calculatePortraitAssetSize(adNativeBean: AdNativeBean): NativeAdAssetsSizeBean? {
        log("calculateLpAdAssetSize")
        val bean = NativeAdAssetsSizeBean()
        val assetRatio = calculateAssetRatio(adNativeBean)
        if (assetRatio == 0f) {
            log("AdNativeContentBean 竖图宽高比 = $assetRatio")
            return null
        }
        var assetWidth: Int
        var assetHeight: Int
        var adContainerWidth = LayoutUtil.getScaledSizeInt(608f)
        var adContainerHeight = KidsUIUtil.getPhoneConf().designHeight
        // Dividing by a float height gives a fractional container ratio, for example 608/1920 ≈
        // 0.32. An asset ratio of 0.5 is wider than that, so the width is 608 and the height is
        // 1216.
        if (assetRatio > adContainerWidth / adContainerHeight.toFloat()) {
            assetWidth = adContainerWidth
            assetHeight = (assetWidth / assetRatio).toInt()
        } else {
            assetHeight = adContainerHeight
            assetWidth = (assetHeight * assetRatio).toInt()
        }
        log("素材竖图 assetWidth = $assetWidth, assetHeight = $assetHeight")
        bean.width = assetWidth
        bean.height = assetHeight
        return bean
    }

    /**
     * The callback tells callers the flag is ready. On the Glide path it runs later from a load
     * listener rather than inside the returned Job.
     */
    fun checkIsLandAsset(adNativeBean: AdNativeBean?, callBack: () -> Unit): Job {
        return BaseApp.appScope.launch {
            log("checkIsLandAsset")
            // A missing bean counts as landscape.
            if (adNativeBean == null) {
                log("默认横图素材")
                landscape = true
                callBack()
                return@launch
            }
            adNativeBean.content.let {
                // Only a non-zero width and height in the bean skip the image path. A video ad
                // with zero sizes goes to getAdImgAssetSize, which reads its video ratio.
                if (it.width != 0 && it.height != 0) {
                    val assetRatio = calculateAssetRatio(adNativeBean)
                    if (assetRatio == 0f) {
                        log("默认横图素材, 宽高比 = $assetRatio ")
                        landscape = true
                        callBack()
                        return@launch
                    }
                    log("素材宽高比 = $assetRatio")
                    landscape = assetRatio >= 1
                    log("素材是否为横图 = $landscape")
                    callBack()
                    return@launch
                }
                log("AdNativeContentBean宽高为0，从url获取")
                getAdImgAssetSize(adNativeBean, callBack)
            }
        }
    }

    /**
     * Resolves orientation when the bean has no dimensions. Every branch ends by invoking
     * callBack, including when there is no image and when both loads fail.
     */
    fun getAdImgAssetSize(adNativeBean: AdNativeBean, callBack: () -> Unit) {
        log("getAdImgAssetSize")
        val content = adNativeBean.content
        val isHasVideo = content.isHasVideo
        if (isHasVideo) {
            log("视频宽高比1 = ${content.videoAspectRatio}")
            landscape = content.videoAspectRatio >= 1
            calculateAssetSize(adNativeBean)
            callBack()
            return
        }
        val firstUrl = content.imgList.firstOrNull()
        // With no image URL, the landscape flag keeps its previous value.
        if (firstUrl == null) {
            log("无图片")
            callBack()
            return
        }
        // Try the cache first; on failure, fetch a downsampled 100x100 copy from the network
        Glide.with(BBModuleManager.getContext())
            .asBitmap()
            .load(firstUrl)
            .onlyRetrieveFromCache(true)
            .into(object : SimpleTarget<Bitmap?>() {

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                    log("获取到缓存素材图片")
                    storeAssetSize(resource, firstUrl, adNativeBean, callBack)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    Glide.with(BBModuleManager.getContext())
                        .asBitmap()
                        .load(firstUrl)
                        .downsample(DownsampleStrategy.AT_MOST)
                        .override(100, 100)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                // The callback still fires on failure so the caller is not left
                                // waiting, and landscape keeps its prior value.
                                callBack()
                            }

                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                log("网络请求获取素材图片100x100")
                                // AT_MOST downsampling keeps the aspect ratio, so the small bitmap
                                // still gives a correct width-over-height ratio.
                                storeAssetSize(resource, firstUrl, adNativeBean, callBack)
                            }
                        })
                }
            })
    }

    fun isLandscape(): Boolean {
        return landscape
    }
}
