/*
 * Base for self-owned native ad views: it picks a layout by the current screen orientation,
 * toggles a custom shake view, and sizes an ImageView to fit its container. Subclasses supply
 * getLayoutRes(isLandscape) and may override viewShowRulesReverse, which feeds the container-ratio
 * calculation, and shakeProcess. The placement config is looked up from mPlacementId on first
 * access.
 */
package com.ralbetec.jalnoren.ad.self.view

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BBAdPlatform
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.internal.util.ScreenUtil
import com.ralbetec.jalnoren.ad.core.internal.util.ViewSizeRulesHelp
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.ad.strategy.api.BBAdPlatformStrategy
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig

/**
 * @Desc: 自有广告 展示基类
 **/

abstract class SOMAdBaseNativeView(protected var mPlacementId: String) : BaseNativeView() {
    /**
     * Set by getLayoutRes to the configuration orientation read at that moment.
     */
    private var mOrientation = 0
    private var mAutoLayoutOrientation = 0

    /**
     * Defaults to false; the flag is handed unchanged to calculateViewSizeForContainerRatio.
     */
    open fun viewShowRulesReverse() = false

    override fun viewCloseCallBack() {
    }

    override fun getLayoutRes(): Int {
        // Orientation is read from the platform context on every call, so a layout fetched after
        // rotation matches the new orientation.
        mOrientation = BBAdPlatform.getInstance().context.resources.configuration.orientation
        return getLayoutRes(mOrientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    abstract fun getLayoutRes(isLandscape: Boolean): Int

    /**
     * 策略配置
     */
    val currentPlacementConfig: BPlacementConfig by lazy { BBAdPlatformStrategy.getBPlacementConfig(mPlacementId) }

    /**
     * 摇一摇效果处理：根据厂商是否强制显示摇一摇icon及后台开关，设置自定义shakeView的显示或隐藏
     *
     * @param shakeView 自定义摇一摇view
     * @param param 请求参数
     * @param adNativeBean 广告数据
     */
    open fun shakeProcess(shakeView: View?, param: AdParam.Native?, adNativeBean: AdNativeBean?) {
        // When either the bean or the view is null, nothing is changed.
        if (adNativeBean != null && shakeView != null) {
            //厂商有强制显示摇一摇icon,则不管后台开关显示如何，只显示厂商的shake，业务方自己的不显示
            if (adNativeBean.isShakeIconForceProvided) {
                showLog("仅UI,厂商有强制显示了摇一摇icon时,后台控制开启的自定义摇一摇view隐藏")
                shakeView.visibility = View.GONE
                return
            }

            //没有强制显示摇一摇icon
            if (param != null && param.isTriggeredByShake) {
                showLog("仅UI,厂商没有显示了摇一摇icon时，后台控制开启支持摇一摇,自定义view显示")
                shakeView.visibility = View.VISIBLE
            } else {
                showLog("仅UI,厂商没有显示了摇一摇icon时，后台控制关闭摇一摇,不支持摇一摇,自定义view隐藏")
                shakeView.visibility = View.GONE
            }
        }
    }

    /**
     * 调整ImageView大小，使得在合适的容器内可以最大化显示
     *
     * @param originWidth  图片原始宽<br></br>
     * @param originHeight 图片原始高<br></br>
     * @param actualContainerWidth  实际容器宽, <0时使用请求参数的宽<br></br>
     * @param actualContainerHeight 实际容器高, <0时使用请求参数的高<br></br>
     * @param isScreenVertical        当前是否竖版UI<br></br>
     * @param portraitMaxHeight 竖版时可允许的最大高度, ==0表示没设置<br></br>
     * @param landscapeMaxWidth 横版时可允许的最大宽度, ==0表示没设置<br></br>
     * @param onSizeCalculated 计算完容器宽高的回调<br></br>
     */
    protected fun calculateAndSetImageViewSize(
        imageView: ImageView,
        originWidth: Int,
        originHeight: Int,
        actualContainerWidth: Int,
        actualContainerHeight: Int,
        param: AdParam.Native?,
        isScreenVertical: Boolean,
        portraitMaxHeight: Float,
        landscapeMaxWidth: Float,
        onSizeCalculated: ((Int, Int) -> Unit)?
    ) {
        var actualContainerWidth = actualContainerWidth
        var actualContainerHeight = actualContainerHeight
        // Only negative sizes fall back to the request size, converted from dp to px. Zero is kept
        // as it is, and a negative size stays negative when param is null.
        if (actualContainerWidth < 0 && param != null) {
            actualContainerWidth = ScreenUtil.dip2px(BBModuleManager.getContext(), param.width)
        }
        if (actualContainerHeight < 0 && param != null) {
            actualContainerHeight = ScreenUtil.dip2px(BBModuleManager.getContext(), param.height)
        }
        val imageViewWidthAndHeight: Pair<Int, Int> =
            ViewSizeRulesHelp.calculateViewSizeForContainerRatio(originWidth, originHeight, actualContainerWidth, actualContainerHeight, viewShowRulesReverse())
        val imgWidth = imageViewWidthAndHeight.first
        val imgHeight = imageViewWidthAndHeight.second
        // Only one axis is capped: the height in portrait, the width in landscape. The other
        // dimension keeps its fitted value, so the aspect ratio can change. For example, a fitted
        // 1080x900 with portraitMaxHeight 600 gives 1080x600.
        if (isScreenVertical) {

            //竖屏

            //图片实际高度是否超过了允许的最大高度
            val showHeight = if (portraitMaxHeight != 0F && imgHeight >= portraitMaxHeight) portraitMaxHeight else imgHeight.toFloat()
            ViewSizeRulesHelp.adapterViewMarginPadding(imageView, imgWidth.toFloat(), showHeight)
        } else {

            //横屏
            //图片实际宽度是否超过了允许的最大宽度
            val showWidth = if (landscapeMaxWidth != 0F && imgWidth >= landscapeMaxWidth) landscapeMaxWidth else imgWidth.toFloat()
            ViewSizeRulesHelp.adapterViewMarginPadding(imageView, showWidth, imgHeight.toFloat())
        }
        // The callback receives the container size used for fitting, not the final image size.
        onSizeCalculated?.invoke(actualContainerWidth, actualContainerHeight)
    }

    protected fun showLog(msg: String) {
        LogUtil.i { msg }
    }

}
