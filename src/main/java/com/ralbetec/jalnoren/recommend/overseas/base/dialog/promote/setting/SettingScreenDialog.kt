/*
 * Settings-page promotion dialog whose base animations use ivBg as the background and rlContainer
 * as the container. newInstance puts the config in the arguments and keeps the controller in a
 * field. onDialogCreated reads the config back, reports an appearance event and loads the picture
 * into ivCover. The back key, root taps and ivClose report an event and dismiss with the exit
 * animation, while ivCover passes the tap to the controller.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote.setting

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogPromotionScreenNormalBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote.BasePromotionScreenDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote.IPromotionScreenController
import com.ralbetec.jalnoren.recommend.overseas.config.promote.MarketPromoteConfig

/**
 * 设置页推广屏
 */
class SettingScreenDialog : BasePromotionScreenDialog<DialogPromotionScreenNormalBinding>() {

    companion object {
        private const val BUNDLE_KEY_CONFIG = "bundle_key_promote_screen_config"

        fun newInstance(
            config: MarketPromoteConfig,
            controller: IPromotionScreenController,
        ): SettingScreenDialog {
            val bundle = Bundle()
            // The config survives recreation through the arguments but the controller does not, so
            // a recreated dialog has a null controller and ignores cover taps.
            bundle.putSerializable(BUNDLE_KEY_CONFIG, config)
            return SettingScreenDialog()
                .apply {
                    arguments = bundle
                    this.controller = controller
                }
        }
    }

    private var config: MarketPromoteConfig? = null
    private var controller: IPromotionScreenController? = null

    override fun onDialogCreated(savedInstanceState: Bundle?) {
        // Runs first, so the entry animation starts, and a restored dialog begins its dismissal,
        // before the config is read.
        super.onDialogCreated(savedInstanceState)
        // API 33 added the typed getter. Older versions need the deprecated getter and a safe
        // cast, which yields null on a type mismatch.
        config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(BUNDLE_KEY_CONFIG, MarketPromoteConfig::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable(BUNDLE_KEY_CONFIG) as? MarketPromoteConfig
        }
        EventsReporter.dialogClick("设置页弹窗", "设置页弹窗-出现", config?.title)
        binding?.let { binding ->
            context?.let {
                val requestManager = Glide.with(it)
                requestManager.load(config?.picUrl)
                    .into(binding.ivCover)
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPromotionScreenNormalBinding {
        return DialogPromotionScreenNormalBinding.inflate(inflater, container, false)
    }

    override fun setupListeners() {
        dialog?.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener onBackKey(keyCode, event)
        }
        binding?.let {
            // Root taps outside the child views count as mask taps, while ivCover and ivClose
            // handle their own taps.
            it.root.setOnClickListener(::onMaskClick)
            it.ivCover.setOnClickListener(::onJumpClick)
            it.ivClose.setOnClickListener(::onCloseClick)
        }
    }

    override fun getBackgroundView(): ImageView? {
        return binding?.ivBg
    }

    override fun getContainerView(): RelativeLayout? {
        return binding?.rlContainer
    }

    override fun onReleaseView() {
    }

    private fun onBackKey(keyCode: Int, event: KeyEvent): Boolean {
        // Acts only on key-up, so one press dismisses once, and returning true consumes the event.
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.action) {
            dismissAllowingStateLoss()
            EventsReporter.dialogClick("设置页弹窗", "设置页弹窗-关闭", config?.title)
            return true
        }
        return false
    }

    private fun onMaskClick(v: View) {
        EventsReporter.dialogClick("设置页弹窗", "设置页弹窗-遮罩", config?.title)
        dismissAllowingStateLoss()
    }

    private fun onJumpClick(v: View) {
        // The flag makes the dismissal inside onPromoteClicked skip the animation and wait 500 ms
        // while navigation starts. Resetting it afterward clears the flag when routeUrl was null
        // and no dismissal used it.
        setDelayDismiss(true)
        controller?.onPromoteClicked(this, config)
        setDelayDismiss(false)
        EventsReporter.dialogClick("设置页弹窗", "设置页弹窗-点击跳转", config?.title)
    }

    private fun onCloseClick(v: View) {
        EventsReporter.dialogClick("设置页弹窗", "设置页弹窗-关闭", config?.title)
        dismissAllowingStateLoss()
    }
}
