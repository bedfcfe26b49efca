/*
 * Offers up to two actions, one for a single item and one for an album, and forwards their clicks
 * to IVideoForbiddenDialogCallback. The caller decides which actions are visible: newInstance
 * stores hide flags in the arguments Bundle through setHideOptions, and initData reads them back
 * to show or hide each text view. The callback is held only in memory, so a recreated instance
 * dismisses itself. Mask and back-button taps close the dialog, and onShow and onDismiss report
 * its visibility to the caller.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.video.play.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.databinding.DialogVideoForbiddenBinding

class VideoForbiddenDialog : BaseDialogFragment<DialogVideoForbiddenBinding>() {
    companion object {
        fun newInstance(
            hideSingle: Boolean,
            hideAlbum: Boolean,
            callback: IVideoForbiddenDialogCallback
        ): VideoForbiddenDialog {
            return VideoForbiddenDialog().apply {
                // The flags go into arguments, which survive recreation, unlike the callback
                // assigned next.
                setHideOptions(hideSingle, hideAlbum)
                this.callback = callback
            }
        }
    }

    private var callback: IVideoForbiddenDialogCallback? = null

    interface IVideoForbiddenDialogCallback {
        fun onSingleClick()
        fun onAlbumClick()
        fun onShow()
        fun onDismiss()
    }

    override fun initViews() {

    }

    override fun initListeners() {
        // 导航
        binding?.run {
            // 点击遮盖关闭页面
            root.setGlobalDebouncedClick {
                if (isOutsideTouchCancelable()) {
                    EventsReporter.dialogClick(
                        "视频下载弹窗",
                        "视频下载弹窗-遮罩"
                    )
                    dismissAllowingStateLoss()
                }
            }
            // Swallows taps on the content background so they do not reach the root's dismiss
            // handler.
            ivBg.setGlobalDebouncedClick { }
            // 关闭页面按钮
            ivBack.setGlobalDebouncedClick {
                EventsReporter.dialogClick(
                    "视频下载弹窗",
                    "视频下载弹窗-关闭"
                )
                dismissAllowingStateLoss()
            }
            // The option clicks only notify the callback; they do not dismiss the dialog
            // themselves.
            tvForbiddenAlbum.setGlobalDebouncedClick {
                callback?.onAlbumClick()
            }
            tvForbiddenSingle.setGlobalDebouncedClick {
                callback?.onSingleClick()
            }
            // Text auto-sizes between 12 and 17 sp in 2 sp steps, so the candidate sizes are 12,
            // 14 and 16 sp, and the largest that fits is used.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tvForbiddenAlbum,
                12,
                17,
                2,
                TypedValue.COMPLEX_UNIT_SP
            )
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tvForbiddenSingle,
                12,
                17,
                2,
                TypedValue.COMPLEX_UNIT_SP
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Only the callback is checked. If arguments are missing, the hide flags fall back to
        // false and both options are shown.
        if (savedInstanceState != null || callback == null) {
            // 异常退出请重新进入
            dismissAllowingStateLoss()
            return
        }
        callback?.onShow()
        val hideAlbum = arguments?.getBoolean("hideAlbum") ?: false
        val hideSingle = arguments?.getBoolean("hideSingle") ?: false
        // 设置隐藏
        binding?.tvForbiddenAlbum?.isVisible = !hideAlbum
        binding?.tvForbiddenSingle?.isVisible = !hideSingle
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogVideoForbiddenBinding {
        return DialogVideoForbiddenBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onDismiss()
    }

    override fun onResume() {
        super.onResume()
        // 延迟重置底部导航栏
        binding?.root?.postDelayed({
            dialog?.window?.let {
                WindowCompatExt.setStatusBarVisible(it, false)
                WindowCompatExt.setNavBarVisible(it, false)
            }
        }, 200)
    }

    /**
     * Replaces the whole arguments Bundle on each call. Fragment.setArguments fails once the
     * fragment's state is saved, so this must run before the dialog is shown.
     */
    fun setHideOptions(
        hideSingle: Boolean,
        hideAlbum: Boolean,
    ) {
        arguments = Bundle().apply {
            putBoolean("hideAlbum", hideAlbum)
            putBoolean("hideSingle", hideSingle)
        }
    }

}
