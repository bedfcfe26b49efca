/*
 * Shows a dialog with a cover image and two buttons, and hands the user's choice to a
 * VipRewardAdCallback. newInstance puts the image URL, game id and source into the arguments and
 * keeps the callback in a field. initData then checks that the callback is still there, loads the
 * cover, styles both buttons, plays a welcome sound and calls onShow. Each close or button press
 * is reported through reportOperation before the callback is called, and onDismiss stops the
 * sound.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogProductRewardAdVipBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player

class ProductVipRewardAdDialog : BaseDialogFragment<DialogProductRewardAdVipBinding>() {

    /**
     * Kept only in memory and never written to the arguments, so an instance the system recreates
     * starts with null here; initData treats that as a reason to close at once.
     */
    private var callback: VipRewardAdCallback? = null
    /**
     * Placeholder and error share one default cover, so a slow load and a failed load look the
     * same; bitmaps decode as RGB_565 and Glide caches them as WEBP.
     */
    private val requestOptions: RequestOptions by lazy {
        RequestOptions()
            .placeholder(com.ralbetec.jalnoren.recommend.overseas.base.R.drawable.default_view_holder_mini_program_cover)
            .error(com.ralbetec.jalnoren.recommend.overseas.base.R.drawable.default_view_holder_mini_program_cover)
            .format(DecodeFormat.PREFER_RGB_565)
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }
    /**
     * Both are read from the arguments on first use and fall back to empty; as newInstance fills
     * them, "from" holds resource and "content" holds gameId.
     */
    private val from:String by lazy { arguments?.getString("from")?.toString() ?: "" }
    private val content:String by lazy { arguments?.getString("content")?.toString() ?: "" }

    companion object {
        /**
         * The image may be null; it is stored under "url" and read back in initData, where a
         * missing value becomes empty.
         */
        fun newInstance(gameId:String,resource: String, image: String?, callback: VipRewardAdCallback): ProductVipRewardAdDialog {
            val args = Bundle()
            val fragment = ProductVipRewardAdDialog()
            args.putString("url", image)
            args.putString("content", gameId)
            args.putString("from", resource)
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }
    }

    override fun initViews() {

    }

    override fun initListeners() {
        binding?.apply {
            // 背景点击
            root.setGlobalDebouncedClick {
                // Background taps close only when the base class allows outside-touch cancel, and
                // they pass true to dismiss; the close button and back key pass false, so the
                // callback can tell the two kinds of close apart.
                if (isOutsideTouchCancelable()) {
                    reportOperation("激励广告弹窗-关闭")
                    callback?.dismiss(true)
                    this@ProductVipRewardAdDialog.dismissAllowingStateLoss()
                }
            }
            // 内容点击
            flContainer.setGlobalDebouncedClick { }
            // 关闭按钮点击
            ivClose.setGlobalDebouncedClick {
                reportOperation("激励广告弹窗-关闭")
                callback?.dismiss(false)
                this@ProductVipRewardAdDialog.dismissAllowingStateLoss()
            }
            // Unlike the other buttons this one does not dismiss: it hands the dialog itself to
            // the callback, which then owns closing it.
            llFirstBtn.setGlobalDebouncedClick {
                reportOperation("激励广告弹窗-点击看广告")
                callback?.onDialogCreated(this@ProductVipRewardAdDialog)
            }
            // The VIP button forwards to the callback first and then closes the dialog.
            llSecondBtn.setGlobalDebouncedClick {
                reportOperation("激励广告弹窗-点击VIP解锁")
                callback?.onClickSecondBtn()
                this@ProductVipRewardAdDialog.dismissAllowingStateLoss()
            }
            // 监听返回键
            dialog?.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // Only the key-up of back gets here; returning true consumes it so the
                    // dialog's default back handling does not run as well, while other keys return
                    // false.
                    reportOperation("激励广告弹窗-关闭")
                    callback?.dismiss(false)
                    this@ProductVipRewardAdDialog.dismissAllowingStateLoss()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val callback = callback
        // A restored instance, or one with no callback, closes without loading anything, reporting
        // the appear event or calling onShow.
        if (callback == null || savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        val imageUrl = arguments?.getString("url") ?: ""
        binding?.apply {
            Glide.with(requireContext())
                .load(imageUrl)
                .apply(requestOptions)
                .into(ivCover)
            tvFirstBtn.setText(getString(R.string.dialog_vip_reward_ad_watch))
            tvSecondBtn.setText(getString(R.string.dialog_vip_reward_ad_unlock))
            // The button text shrinks in 1sp steps from 18sp down to 15sp until it fits, so longer
            // translations stay on the button.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tvFirstBtn,
                15,
                18,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tvSecondBtn,
                15,
                18,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            // Both buttons get a 26dp corner radius: the first a filled rounded background, the
            // second a white stroked one.
            SkinCompatImpl.applyRoundedBackground(
                26.dpToPx(),
                llFirstBtn,
            )
            SkinCompatImpl.applyWhiteStrokedBackground(
                26.dpToPx(),
                llSecondBtn
            )
            SkinCompatImpl.applyTextPrimaryColor(tvSecondBtn)
            SkinCompatImpl.applyImgRes("icon_dialog_close", ivClose, R.drawable.icon_close_red)
        }
        // Stopped in onDismiss, whichever path closed the dialog.
        Mp3Player.play(requireContext(), R.raw.tip_vip_reward_welcome)
        callback.onShow()
        reportOperation("激励广告弹窗-出现")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Mp3Player.stop()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogProductRewardAdVipBinding =
        DialogProductRewardAdVipBinding.inflate(inflater, container, false)

    /**
     * 埋点
     */
    fun reportOperation(operation: String, isReportToDialogClickEvent: Boolean = true) {
        // Each event goes to vipDialog with the source and game id; the dialogClick event is
        // skipped only when the flag is false, and every call in this class uses the default true.
        EventsReporter.vipDialog(operation, from, content)
        if (isReportToDialogClickEvent) EventsReporter.dialogClick("激励广告弹窗", operation)
    }
}
