/*
 * Shows a title, a description and up to two buttons in a dialog fragment, and reports each tap to
 * a CommonDialogCallback that is held only in memory. The companion factories put the texts and
 * the hide-navigation flag into arguments, and set the callback and the dismiss order directly on
 * the instance. initData fills the views only when a callback is present and there is no saved
 * state. Otherwise it dismisses at once, so an instance recreated by the system, which comes back
 * without its callback, is never shown empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogCommonBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

/**
 * des:常规弹窗
 */
class CommonDialog : BaseDialogFragment<DialogCommonBinding>() {

    override fun initViews() {

    }

    /**
     * Set only by the factories and never written to saved state; when it is null, initData
     * dismisses the dialog and both cancel checks fall back to the base class.
     */
    private var callback: CommonDialogCallback? = null
    /**
     * When true, each tap handler dismisses before it calls the callback; false or null calls the
     * callback first. Only newInstanceWithSecondBtn sets this field.
     */
    private var dismissBeforeClickBtn: Boolean? = false
    override fun initListeners() {
        binding?.apply {
            // A tap that reaches the root counts as an outside tap: it is ignored unless
            // isOutsideTouchCancelable allows it, and then it reports dismiss(true).
            this.root.setSoundDebouncedClick {
                if (isOutsideTouchCancelable()) {
                    if (dismissBeforeClickBtn == true) {
                        dismissAllowingStateLoss()
                        callback?.dismiss(true)
                    } else {
                        callback?.dismiss(true)
                        dismissAllowingStateLoss()
                    }
                }
            }
            // The empty handler makes the content container take its own taps, so taps inside the
            // dialog body never fall through to the root handler and close the dialog.
            flContainer.setSoundDebouncedClick {}
            // The close icon reports dismiss(false), so the callback can tell it apart from an
            // outside tap.
            ivClose.setSoundDebouncedClick {
                if (dismissBeforeClickBtn == true) {
                    dismissAllowingStateLoss()
                    callback?.dismiss(false)
                } else {
                    callback?.dismiss(false)
                    dismissAllowingStateLoss()
                }
            }
            tvFirstBtn.setSoundDebouncedClick {
                if (dismissBeforeClickBtn == true) {
                    dismissAllowingStateLoss()
                    callback?.onClickFirstBtn()
                } else {
                    callback?.onClickFirstBtn()
                    dismissAllowingStateLoss()
                }
            }
            tvSecondBtn.setSoundDebouncedClick {
                if (dismissBeforeClickBtn == true) {
                    dismissAllowingStateLoss()
                    callback?.onClickSecondBtn()
                } else {
                    callback?.onClickSecondBtn()
                    dismissAllowingStateLoss()
                }
            }
            SkinCompatImpl.applyImgRes("icon_dialog_close", ivClose, R.drawable.icon_close_red)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val instanceArgs = callback
        if (instanceArgs != null && savedInstanceState == null) {
            val title = arguments?.getString("title", "")
            val desc = arguments?.getString("desc", "")
            val firstBtnTitle = arguments?.getString("first_btn_title", "")
            val secondBtnTitle = arguments?.getString("second_btn_title", "")
            // If the arguments bundle is missing, the call yields null and ?: turns it into false,
            // so the window flags stay unchanged.
            val isHideNav = arguments?.getBoolean("is_hide_nav", false) ?: false
            if (isHideNav) {
                dialog?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                // immersive sticky mode with the navigation bar hidden
                binding?.root?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            binding?.apply {
                tvTitle.text = title
                tvDesc.text = desc
                tvFirstBtn.text = firstBtnTitle
                tvSecondBtn.text = secondBtnTitle
                // Visibility comes only from callback.isShowSecondBtn(), whatever second title was
                // stored; with the interface default the button stays hidden.
                tvSecondBtn.isVisible = callback?.isShowSecondBtn() == true
            }
            callback?.onShow()
        } else {
            dismissAllowingStateLoss()
        }

    }

    companion object {
        /**
         * Single-button variant: it stores an empty second title and leaves dismissBeforeClickBtn
         * false, so the callbacks run before dismissal.
         */
        fun newInstance(
            title: String,
            firstBtnTitle: String,
            desc: String,
            callback: CommonDialogCallback,
            isHideNav: Boolean = false
        ): CommonDialog {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("first_btn_title", firstBtnTitle)
            bundle.putString("second_btn_title", "")
            bundle.putString("desc", desc)
            bundle.putBoolean("is_hide_nav", isHideNav)
            val commonDialog = CommonDialog()
            commonDialog.arguments = bundle
            commonDialog.callback = callback
            return commonDialog
        }

        /**
         * A null isHideNav is stored as false; dismissBeforeClickBtn is kept as given, and the tap
         * handlers treat null like false.
         */
        fun newInstanceWithSecondBtn(
            title: String,
            firstBtnTitle: String,
            secondBtnTitle: String,
            desc: String,
            callback: CommonDialogCallback,
            isHideNav: Boolean? = false,
            dismissBeforeClickBtn: Boolean? = false,
        ): CommonDialog {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("first_btn_title", firstBtnTitle)
            bundle.putString("second_btn_title", secondBtnTitle)
            bundle.putString("desc", desc)
            bundle.putBoolean("is_hide_nav", isHideNav == true)
            val commonDialog = CommonDialog()
            commonDialog.arguments = bundle
            commonDialog.dismissBeforeClickBtn = dismissBeforeClickBtn
            commonDialog.callback = callback
            return commonDialog
        }
    }

    /**
     * Back-press cancelling follows the callback; the base default applies only when no callback
     * is set.
     */
    override fun isCancelableByUser(): Boolean {
        return callback?.isCanceledOnClickBack() ?: super.isCancelableByUser()
    }

    /**
     * This also gates the root tap handler, so a callback that returns false keeps the dialog open
     * on outside taps.
     */
    override fun isOutsideTouchCancelable(): Boolean {
        return callback?.isCanceledOnTouchOutside() ?: super.isOutsideTouchCancelable()
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): DialogCommonBinding {
        return DialogCommonBinding.inflate(inflater, container, false)
    }

}
