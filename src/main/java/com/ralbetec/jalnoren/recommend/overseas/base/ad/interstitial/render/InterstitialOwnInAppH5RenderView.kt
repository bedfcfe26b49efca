/*
 * Renders a self-served interstitial whose content is an in-app web page, then runs a countdown
 * before offering a close button. showNative points the shared context wrapper at the top activity
 * and checks the content type. It then parses the ad's JSON config into an InAppH5Param for the
 * layout and starts the countdown. destroyNative removes the page and stops the countdown. The
 * countdown animator is the one piece of changing state; it is held so destroyNative can cancel it
 * and is cleared when it ends.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.render

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.util.ActivityTaskUtils
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil
import com.ralbetec.jalnoren.ad.self.internal.bean.AdOwnOpenWeb
import com.ralbetec.jalnoren.base.BBHelper
import com.ralbetec.jalnoren.recommend.overseas.base.R
import java.lang.reflect.Type

class InterstitialOwnInAppH5RenderView : BaseNativeView() {

    private val logPrefix: String = "【直客插屏】inAppH5-"

    /**
     * Built on the application context; the lazily built layout keeps this wrapper, so swapping
     * its base in showNative gives the layout the current activity as its context.
     */
    private val contextWrapper = MutableContextWrapper(BBHelper.getContext())


    private val layout by lazy {
        InAppH5Layout(contextWrapper)
    }

    private var countdownAnimator: ValueAnimator? = null

    private var showSeconds: Int = 3

    private fun reportRenderFail(
        listener: IBaseNativeViewListener?,
        error: String
    ){
        listener?.onAdRenderFail(
            50004,
            CoreErrorCode.getErrorMessage(50004, error)
        )
    }

    override fun showNative(
        adParam: AdParam.Native,
        adNativeBean: AdNativeBean?,
        countainer: ViewGroup,
        listener: IBaseNativeViewListener?
    ) {
        // Falls back to the application context when no activity is on top.
        contextWrapper.baseContext = ActivityTaskUtils.getDefault().topActivity?: BBHelper.getContext()
        super.showNative(adParam, adNativeBean, countainer, listener)
        // With null content nothing is rendered, no failure is reported and no countdown starts.
        adNativeBean?.content?.let {
            //可以进行原生渲染
            if(it.ownPicType.toInt() != 4){
                "非inAppH5类型".run {
                    reportRenderFail(listener, this)
                }
                return
            }
            // Times outside 0 to 60 fall back to 3, so 90 becomes 3. A value of 0 stays 0, which
            // gives a zero-length countdown that goes straight to the close button.
            showSeconds = it.inAppH5ShowTime.takeIf { num ->
                num in 0..60
            }?: 3
            val adUnit: Any? = it.`object`
            // Only AdOwnData units configure the page; for any other object parsing is skipped,
            // but the countdown below still starts.
            if (adUnit is AdPlacement.AdUnit.AdOwnData) {
                try {
                    // A Gson TypeToken supplies the AdOwnOpenWeb target type for parsing adConfig.
                    val type: Type = object : TypeToken<AdOwnOpenWeb>() {}.type
                    JsonUtil.fromJson<AdOwnOpenWeb>(adUnit.adConfig, type).run {
                        // The config's integer flags become true only when equal to 1; any other
                        // value, such as 0 or 2, means false.
                        val param = InAppH5Param(
                            title, link,
                            isLandscape == 1,
                            isShowTitle == 1
                        )
                        layout.setOpenParam(param)
                        layout.reload() //加载
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A parse failure reports 50004 and stops rendering.
                    this.reportRenderFail(listener, e.message?: "数据解析失败")
                    return
                }
            }
            this.startCountdown()
        }
    }

    fun setAnimator(animator: ValueAnimator?) {
        this.countdownAnimator = animator
    }

    /**
     * Counts showSeconds down to 0 on a linear animator lasting showSeconds seconds, writing each
     * value into the countdown text, and on end swaps that text for the close button. The int
     * value is truncated, so with 3 the text shows 3 only on the first frame, then 2, 1 and 0 for
     * about a second each.
     */
    private fun startCountdown() {
        val animator = ValueAnimator.ofInt(showSeconds, 0)
        animator.interpolator = LinearInterpolator()
        animator.duration = showSeconds * 1000L
        animator.addUpdateListener { animation: ValueAnimator ->
            val progress = animation.animatedValue as? Int ?: 0
            layout.binding.tvClose.text = (progress).toString()
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // Also runs when destroyNative cancels a running animator, since a cancelled
            // ValueAnimator still reports its end.
            override fun onAnimationEnd(animation: Animator) {
                layout.binding.tvClose.visibility = View.GONE
                layout.binding.ivPageClose.visibility = View.VISIBLE
                this@InterstitialOwnInAppH5RenderView.setAnimator(null)
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        // Kept after start so destroyNative can cancel it; the end listener clears it again.
        this.setAnimator(animator)
    }


    /**
     * Removes the browser fragment from the layout and cancels any running countdown. The explicit
     * null also covers an animator that has already ended.
     */
    override fun destroyNative() {
        super.destroyNative()
        layout.removeBrowserFragment()
        countdownAnimator?.cancel()
        countdownAnimator = null
    }

    /**
     * Returns one newly made view that is not in the layout, so no part of the shown ad is listed
     * as a click target.
     */
    override fun getClickViewList(): MutableList<View> {
        return mutableListOf(
            View(BBHelper.getContext())  //随便画一个
        )
    }

    /**
     * The close button, which is made visible when the countdown ends.
     */
    override fun getCloseViewList(): MutableList<View> {
        return mutableListOf(
            this.layout.binding.ivPageClose
        )
    }

    override fun getLogoRes(): Int {
        return R.drawable.adbase_native_ad_tag
    }

    override fun getLogoView(): ImageView? {
        return layout.binding.ivTag
    }

    override fun getLayout(): ViewGroup {
        return layout
    }

}
