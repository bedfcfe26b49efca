/*
 * Shows a self-served image reward ad with a blurred copy of its first image as the background.
 * showNative runs the parent setup, hides the title bar, and on devices that are not low on memory
 * starts a Glide load of the first image at full size. Blurring runs on the IO dispatcher in the
 * app-wide scope, and the bitmap is set on the main thread only if the view is still attached.
 * Otherwise it is recycled. If the load fails, an exception is thrown or memory is low, the
 * background falls back to plain white.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render.own

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isGone
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.ad.apibase.util.ImageBlurUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *   des：自有常规图片激励广告，背景使用模糊的图片
 */
internal class RewardNativeOwnImgRenderView : RewardNativeOwnRenderView() {
    private val tag = "直客激励-常规图片"

    /**
     * Replaces the parent's click list, so only llClick, and not llEmpty, takes ad clicks here.
     */
    override fun getClickViewList(): List<View> {
        val clickViews = arrayListOf<View>()
        clickViews.add(viewBinding.llClick)//内容
        return clickViews
    }

    /**
     * adIv is the only image view handed to the base view's image handling.
     */
    override fun getImageViewList(): List<ImageView> {
        val imageViews = arrayListOf<ImageView>()
        imageViews.add(viewBinding.adIv)
        return imageViews
    }

    fun requestBgImage(
        adView: ImageView,
        adNativeBean: AdNativeBean?,
        nativeViewCallback: IBaseNativeViewListener?,
        succeedFun: (Pair<Int, Int>) -> Unit
    ) {
        val images = adNativeBean?.content?.imgList
        // A missing or empty image list, or a blank first URL, returns with nothing set. bgIv then
        // keeps its layout default and is not made white.
        if (images.isNullOrEmpty()) {
            return
        }
        val imgUrl = images[0]
        if (TextUtils.isEmpty(imgUrl)) {
            return
        }
        // SIZE_ORIGINAL keeps Glide from scaling down to the view's size, so the blur works on the
        // image's own pixels.
        val options = RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)

        Glide.with(viewBinding.bgIv).load(imgUrl).apply(options).into(
            object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    L.b(
                        tag,
                        "onResourceReady 图片: ${resource.intrinsicWidth}*${resource.intrinsicHeight}"
                    )
                    // When there is no root view, the loaded image is dropped and not blurred.
                    if (rootView == null) {
                        return
                    }
                    // 模糊处理放在后台，结果回到主线程设置
                    BaseApp.appScope.launch(Dispatchers.IO) {
                        val bitmap = ImageBlurUtil.doBlur(resource.toBitmap(), 30, true)
                        withContext(Dispatchers.Main) {
                            // adView may have been detached while the blur ran. The bitmap is then
                            // recycled, because nothing will show it.
                            if (adView.isAttachedToWindow) {
                                adView.setImageBitmap(bitmap)
                            } else {
                                bitmap?.recycle()
                            }
                        }
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // If the load fails, bgIv gets a white background, the same fallback used for
                    // the low-memory case.
                    viewBinding.bgIv.setBackgroundColor(Color.WHITE)
                }
            }
        )
    }

    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        viewBinding.rlTitleBar.isGone = true
        if (!HardwareInfoUtil.isLowMemory) {
            // The try only catches errors thrown while starting the request. Load errors that
            // happen later arrive in onLoadFailed.
            try {
                requestBgImage(
                    viewBinding.bgIv,
                    adNativeBean = adNativeBean,
                    nativeViewCallback = nativeViewCallback
                ) {
                }
            } catch (e: Exception) {
                viewBinding.bgIv.setBackgroundColor(Color.WHITE)
            }
        } else {
            viewBinding.bgIv.setBackgroundColor(Color.WHITE)
        }
    }
}
