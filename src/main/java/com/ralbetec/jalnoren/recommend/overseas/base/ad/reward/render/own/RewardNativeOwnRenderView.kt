/*
 * Base view for self-served reward ads, shared by the image and H5 variants. At construction it
 * inflates one binding from the module context and shifts the close and back controls by the notch
 * height. showNative stores the bean, clears the rewarded flag, starts the countdown and routes
 * the close button through the controller. Render start calls resume, which resumes the countdown
 * and plays the ad's audio link. Render end calls pause, which stops the audio and pauses the
 * countdown. Subclasses change the click views and put their own content into the shared layout.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render.own

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ralbetec.android.base.BBModuleManager
import com.jalnoren.color.utils.NotchScreenUtil
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardManager
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.IRewardNativeRenderListener
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.OwnMp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.RewardNativeCountDownTimeController
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.AdbaseRewardOwnViewBinding
import com.taldavex.magina.autolayout.util.LayoutUtil

/**
 *   des：基座自有直客激励视频广告
 */
internal open class RewardNativeOwnRenderView : BaseNativeView(), IRewardNativeRenderListener {
    /**
     * Stays null until showNative. Before that, resume passes a null audio link to the player.
     */
    private var nativeBean: AdNativeBean? = null

    private val tag = "直客激励"

    /**
     * Inflated with no parent, as the object is built. The init block below depends on this
     * property already being set, because Kotlin runs initializers in declaration order.
     */
    private var binding = AdbaseRewardOwnViewBinding.inflate(
        LayoutInflater.from(BBModuleManager.getContext())
    )

    protected val viewBinding get() = binding

    /**
     * 刘海屏（挖孔屏）适配
     */
    init {
        adjustNotchLayout()
    }

    /**
     * Lazy, so the controller and its tvClose binding are only created on first use, such as from
     * canShow, showNative or resume.
     */
    protected val countDownController: RewardNativeCountDownTimeController by lazy {
        RewardNativeCountDownTimeController(
            this, viewBinding.tvClose
        )
    }

    /**
     * 刘海屏（挖孔屏）适配
     */
    private fun adjustNotchLayout() {
        // The notch height becomes one margin of llClose and another of ivBack, and every other
        // size and margin is passed as 0. Without a notch, neither view is changed.
        if (NotchScreenUtil.hasNotch(BBModuleManager.getContext())) {
            val length = NotchScreenUtil.getNotchHeight(BBModuleManager.getContext())
            val backLeft = NotchScreenUtil.getNotchHeight(BBModuleManager.getContext())

            LayoutUtil.setSizeAndMargins(
                binding.llClose, 0f, 0f, 0f, 0f, length.toFloat(), 0f
            )

            LayoutUtil.setSizeAndMargins(
                binding.ivBack, 0f, 0f, backLeft.toFloat(), 0f, 0f, 0f
            )

        }
    }

    /**
     * Always returns true. Each call also sends a close request to the countdown controller.
     */
    override fun canShow(): Boolean {
        countDownController.handleClose()
        return true
    }

    override fun onRenderStart() {
        resume()
    }

    override fun isClickable(): Boolean {
        // Click permission is whatever the controller's quit-dialog check returns.
        return countDownController.isQuitDialogShowing2()
    }

    override fun isLoaded(): Boolean {
        // Always false, so every isVideo passed from this class is false and resume takes the
        // audio path.
        return false
    }

    override fun destroyNative() {
        super.destroyNative()
        countDownController.dismissQuitDialog()
    }

    override fun getRenderType(adNativeContentBean: AdNativeContentBean): Int {
        // Values above 1000 are treated as milliseconds and turned into seconds, so 15000 gives
        // 15. Values from 1 to 1000 are returned as they are, so 20 gives 20. Zero or a negative
        // value gives the default of 30.
        return if (adNativeContentBean.inAppH5ShowTime > 1000) {
            adNativeContentBean.inAppH5ShowTime / 1000
        } else if (adNativeContentBean.inAppH5ShowTime > 0) {
            adNativeContentBean.inAppH5ShowTime
        } else {
            //激励默认30s
            30
        }
    }

    override fun onRenderEnd() {
        pause()
    }

    override fun getClickViewList(): List<View> {
        val clickViews = arrayListOf<View>()
        clickViews.add(viewBinding.llEmpty)//内容
        return clickViews
    }

    override fun getLayout(): ViewGroup = binding.root

    override fun getLogoRes(): Int {
        return R.drawable.adbase_native_ad_tag
    }

    override fun getLogoView(): ImageView {
        return viewBinding.adTipIv
    }

    open fun pauseAndStopAudio() {
        OwnMp3Player.stop()
        countDownController.pause2(isOwn = true, isVideo = isLoaded())
    }

    /**
     * Returns the controller's resume result. Audio for the stored bean starts only when that
     * result is true and the ad is not a video.
     */
    open fun resumeCountDownAndAudio(isCheckDialogShow: Boolean, isVideo: Boolean): Boolean {
        val result = countDownController.resume(
            isOwn = true,
            isQuitDialogShowing = isCheckDialogShow,
            isVideo = isVideo
        )

        if (result && !isVideo) {
            OwnMp3Player.play(
                BBModuleManager.getContext(),
                nativeBean?.content?.audioLink
            )
        }
        return result
    }

    override fun onRootViewCreate(rootView: ViewGroup) {
        super.onRootViewCreate(rootView)
        // The controller records a click time each time a root view is created, before a subclass
        // adds its own content.
        countDownController.recordClickTime()
    }

    override fun pause() {
        super.pause()
        pauseAndStopAudio()
    }

    override fun resume() {
        super.resume()
        resumeCountDownAndAudio(isCheckDialogShow = true, isVideo = isLoaded())
    }

    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        this.nativeBean = adNativeBean
        // The rewarded flag is reset before the countdown is set up for the new content, so state
        // from an earlier ad is not carried over.
        AdRewardManager.setRewarded(false)
        countDownController.initCountDown(adNativeBean?.content)
        // The close button goes through the same handleClose path that canShow calls.
        binding.llClose.setOnClickListener { countDownController.handleClose() }
    }
}
