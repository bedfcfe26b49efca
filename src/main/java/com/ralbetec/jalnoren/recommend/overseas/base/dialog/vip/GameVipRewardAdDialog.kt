/*
 * Dialog fragment that offers either watching a reward ad or unlocking VIP. newInstance puts the
 * parameter JSON into the arguments and keeps the callback in a field. initData parses the
 * parameters, plays a welcome sound and reports that the dialog appeared. initViews picks the
 * cover from the VipDialogHelper notify config for the parameters' showIndex, or from a built-in
 * drawable. Every button reports an event and calls the callback. Because the callback exists only
 * in memory, a dialog recreated from saved state dismisses itself at once.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

import android.graphics.Bitmap
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogGameRewardAdVipBinding
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.config.vip.VipPlayerNotifyConfig

class GameVipRewardAdDialog : BaseDialogFragment<DialogGameRewardAdVipBinding>() {
    /**
     * Not stored in the arguments, so it is lost when the fragment is recreated; cleared in
     * onDismiss.
     */
    private var callback: VipRewardAdDlgInterface? = null
    private var params: VipDlgParams? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogGameRewardAdVipBinding {
        return DialogGameRewardAdVipBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        binding?.apply {
            // With a notify config, its showindex (default 3) drives showCover. Without one,
            // showIndex 1 gets the video-play drawable and any other value, including null, gets
            // the in-app drawable.
            notifyConfig?.let {
                val imgUrl = it.parseImg()
                val showIndex = it.showindex ?: 3
                showCover(showIndex, imgUrl, ivCover)
            } ?: run {
                val showIndex = params?.showIndex
                when (showIndex) {
                    1 -> {
                        ivCover.setImageResource(R.drawable.icon_default_vip_dialog_show_in_video_play)
                    }

                    else -> {
                        ivCover.setImageResource(R.drawable.icon_default_vip_dialog_show_in_app)
                    }
                }
            }
        }
    }

    /**
     * Looked up again on every read; if params has not been parsed yet, key 3 is used.
     */
    private val notifyConfig: VipPlayerNotifyConfig?
        get() {
            return VipDialogHelper.getVipNotifyConfig(params?.showIndex ?: 3)
        }

    fun reportEvent(operation: String, isReportToDialogClickEvent: Boolean = true) {
        // When params is null, only the dialog-click event below is sent; a null resource is sent
        // as an empty string.
        params?.apply {
            EventsReporter.vipDialog(
                operation,
                resource ?: "",
                packageGameId.toString(),
                videoAlbumId,
                videoId
            )
        }
        if (isReportToDialogClickEvent) {
            EventsReporter.dialogClick("引导购买会员弹窗", operation)
        }
    }

    fun showCover(showIndex: Int, imgUrl: String?, iv: ImageView) {
        // Only showIndex 1 and 3 try a remote image; any other value, such as 2, shows the in-app
        // drawable and ignores imgUrl.
        when (showIndex) {
            1 -> {
                loadCoverImage(showIndex, iv, imgUrl, R.drawable.icon_default_vip_dialog_show_in_video_play)
            }

            3 -> {
                loadCoverImage(showIndex, iv, imgUrl, R.drawable.icon_default_vip_dialog_show_in_app)
            }

            else -> {
                iv.setImageResource(R.drawable.icon_default_vip_dialog_show_in_app)
            }
        }
    }

    private fun loadCoverImage(
        showIndex: Int,
        iv: ImageView,
        imgUrl: String?,
        @DrawableRes defaultResId: Int
    ) {
        val preloadReady = VipDialogHelper.isPreloadResultReady(showIndex)
        // The remote image is used only when the helper reports the preload ready, the URL is
        // non-empty and the host Activity is alive; otherwise the default drawable is shown.
        if (preloadReady && !imgUrl.isNullOrEmpty() && ActivityUtils.isActivityAlive(iv.context)) {
            Glide.with(iv.context).load(imgUrl).apply(webpOptions).into(iv)
            return
        }
        iv.setImageResource(defaultResId)
    }

    private val webpOptions: RequestOptions by lazy { createWebpOptions() }

    private fun createWebpOptions(): RequestOptions {
        // Glide uses this format when it writes transformed images to its disk cache.
        return RequestOptions().encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    override fun initListeners() {
        binding?.apply {
            tvRewardAd.setGlobalDebouncedClick { v ->
                reportEvent("激励广告弹窗-点击看广告")
                // Hands this dialog to the callback and leaves it open, unlike the other buttons.
                callback?.bindDialog(this@GameVipRewardAdDialog)
            }
            tvVip.setGlobalDebouncedClick { v ->
                reportEvent("激励广告弹窗-立即解锁")
                callback?.onShow()
                dismissAllowingStateLoss()
            }
            ivClose.setGlobalDebouncedClick { v ->
                reportEvent("激励广告弹窗-关闭")
                callback?.onDismiss()
                dismissAllowingStateLoss()
            }
            ivCover.setGlobalDebouncedClick { v ->
            }
            // A tap on the root view outside the inner controls counts as a close, with the same
            // report and callback as ivClose.
            root.setGlobalDebouncedClick { v ->
                reportEvent("激励广告弹窗-关闭")
                callback?.onDismiss()
                dismissAllowingStateLoss()
            }
            dialog?.setOnKeyListener { dialog1, keyCode, event: KeyEvent? ->
                // 拦截物理按键事件
                if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event?.action) {
                    reportEvent("激励广告弹窗-关闭")
                    callback?.onDismiss()
                    dismissAllowingStateLoss()
                    true
                } else {
                    false
                }
            }
            // Lets the VIP label shrink from 20 sp down to 12 sp in 1 sp steps so its text fits.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tvVip,
                12,
                20,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A restored instance has no callback, so it closes instead of showing a dialog that
        // nothing would handle.
        if (savedInstanceState != null) {
            callback?.onDismiss()
            dismissAllowingStateLoss()
            return
        }
        arguments?.let {
            val json = it.getString("json", "")
            if (json != null) {
                // If parsing yields null, params stays null and later reads fall back to their
                // defaults.
                params = GsonUtils.fromJson(json, VipDlgParams::class.java)
            }
        }
        Mp3Player.playRaw(requireContext(), R.raw.tip_vip_reward_welcome)
        reportEvent("激励广告弹窗-出现")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping the callback after dismissal means no later click or key event can reach it.
        callback = null
    }

    override fun onPause() {
        super.onPause()
        // Stops the welcome sound whenever the dialog is paused, for example when it is covered or
        // dismissed.
        Mp3Player.stop()
    }

    companion object {
        fun newInstance(
            vipDlgParamsJson: String,
            callback: VipRewardAdDlgInterface?
        ): GameVipRewardAdDialog {
            val args = Bundle()
            args.putString("json", vipDlgParamsJson)
            val fragment = GameVipRewardAdDialog()
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }
    }
}
