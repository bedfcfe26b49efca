/*
 * Shows a dialog that offers VIP purchase, with a title and cover image that can come from a
 * per-placement config. newInstance stores the parameters as a JSON string, and initData parses
 * them into params. initViews asks VipDialogHelper for the config matching params.showIndex. When
 * there is one, showCover picks a default drawable or a preloaded remote image; otherwise a
 * built-in drawable is shown. The confirm button calls onConfirm, every other close path calls
 * onCancel, and each one is reported and then dismisses the dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.TextViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogVipBinding
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.config.vip.VipPlayerNotifyConfig

class VipDialog : BaseDialogFragment<DialogVipBinding>() {

    /**
     * Set to null in onDismiss, so no callback reaches the caller after the dialog has closed.
     */
    private var callback: VipDlgInterface? = null
    /**
     * Filled only in initData from the JSON argument; while it is null, reporting skips the
     * vipDialog event and getNotifyConfig uses index 3.
     */
    private var params:VipDlgParams? = null
    /**
     * No placeholder or error image is set here, which is why loadImage chooses the default
     * drawable itself before asking Glide.
     */
    private val requestOptions: RequestOptions by lazy {
        RequestOptions()
            .encodeFormat(Bitmap.CompressFormat.WEBP)
    }

    companion object {

        /**
         * The JSON string is stored as it is and parsed later in initData; callback may be null,
         * and then every button only reports and dismisses.
         */
        fun newInstance(vipDlgParamsJson:String, callback: VipDlgInterface?): VipDialog {
            val args = Bundle()
            val fragment = VipDialog()
            args.putString("json", vipDlgParamsJson)
            fragment.arguments = args
            fragment.callback = callback
            return fragment
        }
    }

    override fun initViews() {
        binding?.let {
            val notifyConfig = getNotifyConfig()
            if (notifyConfig != null) {
                // A title config holding the two-character sequence backslash-n gets real line
                // breaks, so "A\nB" shows as two lines.
                it.tvTitle.setText(notifyConfig.title?.replace("\\n", "\n"))
                // A config with no showindex uses 3, the same default getNotifyConfig uses for
                // params.
                val showIndex = notifyConfig.showindex ?: 3
                val img = notifyConfig.parseImg()
                showCover(showIndex, img, it.ivCover)
            } else {
                // With no config, showIndex 1 gets the video-play cover; any other value, or null
                // params, gets the in-app cover.
                if (params?.showIndex == 0x01) it.ivCover.setImageResource(R.drawable.icon_default_vip_dialog_show_in_video_play)
                else it.ivCover.setImageResource(R.drawable.icon_default_vip_dialog_show_in_app)
            }
        }
    }

    override fun initListeners() {
        binding?.apply {
            // Only this button confirms; the close icon, the background and the back key all
            // report a close and call onCancel.
            tvVip.setGlobalDebouncedClick {
                reportOperation("引导购买会员弹窗-立即解锁")
                callback?.onConfirm()
                this@VipDialog.dismissAllowingStateLoss()
            }
            ivClose.setGlobalDebouncedClick {
                reportOperation("引导购买会员弹窗-关闭")
                callback?.onCancel()
                this@VipDialog.dismissAllowingStateLoss()
            }
            // The title and cover get empty handlers of their own, apart from the root handler
            // that cancels.
            tvTitle.setGlobalDebouncedClick {}
            ivCover.setGlobalDebouncedClick {

            }
            root.setGlobalDebouncedClick {
                reportOperation("引导购买会员弹窗-关闭")
                callback?.onCancel()
                this@VipDialog.dismissAllowingStateLoss()
            }
            // 监听返回键
            dialog?.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    // Only the back key-up closes; returning true consumes it so the dialog's
                    // default back handling does not also run.
                    reportOperation("引导购买会员弹窗-关闭")
                    callback?.onCancel()
                    this@VipDialog.dismissAllowingStateLoss()
                    true
                } else {
                    false
                }
            }
            // The VIP label shrinks in 1sp steps from 20sp down to 12sp to fit.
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
        val isRestoredFromSavedInstance = savedInstanceState != null
        // After the system recreates the dialog it is cancelled and closed straight away, before
        // params are parsed or the sound starts.
        if (isRestoredFromSavedInstance) {
            callback?.onCancel()
            dismissAllowingStateLoss()
            return
        }
        // If there are no arguments, params stays null, so only the dialogClick event is reported.
        arguments?.let {
            it.getString("json","")?.let { json ->
                params = GsonUtils.fromJson(json, VipDlgParams::class.java)
            }
        }
        Mp3Player.play(requireContext(), R.raw.tip_vip_welcome)
        reportOperation("引导购买会员弹窗-出现")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the callback here means a tap queued after dismissal cannot call onConfirm or
        // onCancel.
        callback = null
    }

    override fun onPause() {
        super.onPause()
        // The sound stops on pause as well, so it does not keep playing when the screen is left
        // without closing the dialog.
        Mp3Player.stop()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogVipBinding =
        DialogVipBinding.inflate(inflater, container, false)

    /**
     * 展示预加载的显示图
     */
    fun showCover(showIndex: Int, imgUrl:String?, iv: ImageView) {
        // Index 1 tries a remote image over the video-play default, 3 tries one over the in-app
        // default, and 2 or any other value always shows the in-app default.
        when(showIndex) {
            0x01 -> {
                loadImage(showIndex, iv, imgUrl, R.drawable.icon_default_vip_dialog_show_in_video_play)
            }
            0x02 -> {
                iv.setImageResource(R.drawable.icon_default_vip_dialog_show_in_app)
            }
            0x03 -> {
                loadImage(showIndex, iv, imgUrl, R.drawable.icon_default_vip_dialog_show_in_app)
            }
            else -> {iv.setImageResource(R.drawable.icon_default_vip_dialog_show_in_app)}
        }
    }

    private fun loadImage(showIndex: Int, iv: ImageView, imgUrl:String?, defRes: Int) {
        // All three checks must pass. For example, with a valid URL but a preload for this index
        // that is not ready, defRes is shown and Glide is never called.
        val isReady = VipDialogHelper.isPreloadResultReady(showIndex)
        val isImgUrlValid = !imgUrl.isNullOrEmpty()
        val targetIv = iv
        // Checked because Glide.with refuses to start a load for a destroyed activity.
        val isActivityAlive = ActivityUtils.isActivityAlive(targetIv.context)
        if (isReady && isImgUrlValid && isActivityAlive) {
            Glide.with(iv.context)
                .load(imgUrl)
                .apply(requestOptions)
                .into(iv)
        } else {
            iv.setImageResource(defRes)
        }
    }

    private fun getNotifyConfig(): VipPlayerNotifyConfig? {
        val showIndex = params?.showIndex ?: 3
        return VipDialogHelper.getVipNotifyConfig(showIndex)
    }

    /**
     * 埋点
     */
    private fun reportOperation(operation: String) {
        // The vipDialog event needs parsed params for resource, game id, album and video ids; the
        // dialogClick event is sent even without them.
        params?.let {
            EventsReporter.vipDialog(operation, it.resource ?: "", it.packageGameId.toString(), it.videoAlbumId, it.videoId)
        }
        EventsReporter.dialogClick("引导购买会员弹窗", operation)
    }
}
