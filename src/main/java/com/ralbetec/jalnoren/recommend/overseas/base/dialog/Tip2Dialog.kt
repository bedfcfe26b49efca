/*
 * Shows a two-button tip with a title, a description and a close icon, and forwards each user
 * choice to a Tip2DialogCallback. newInstance puts the four texts and the applySkin flag into the
 * arguments and keeps the callback in a field. initData fills the views, applies skin styling if
 * the flag is set, then calls onShow. Each tap sends one callback event before closing: a button
 * click calls its own method, the close icon calls dismiss(false), and an allowed root tap calls
 * dismiss(true).
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogTip2Binding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

class Tip2Dialog : BaseDialogFragment<DialogTip2Binding>() {

    private var callback: Tip2DialogCallback? = null

    companion object {
        fun newInstance(
            title: String,
            firstBtnTitle: String,
            secondBtnTitle: String,
            desc: String,
            callback: Tip2DialogCallback,
            applySkin: Boolean = true
        ): Tip2Dialog  {
            val args = Bundle()
            args.putString("title", title)
            args.putString("first_btn_title", firstBtnTitle)
            args.putString("second_btn_title", secondBtnTitle)
            args.putString("desc", desc)
            args.putBoolean("applySkin", applySkin)
            val fragment =
                Tip2Dialog()
            fragment.arguments = args
            fragment.setCallback(callback)
            return fragment
        }
    }


    private fun setCallback(callback: Tip2DialogCallback?) {
        this.callback = callback
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTip2Binding =
        DialogTip2Binding.inflate(inflater, container, false)

    override fun initViews() {

    }

    override fun initListeners() {
        binding?.apply {
            root.setSingleDebouncedClick { onRootClick(it) }
            // The container's listener makes it take taps on the content, so only taps outside it
            // reach root and can cancel.
            flContainer.setSingleDebouncedClick { onContainerClick(it) }
            ivClose.setSingleDebouncedClick { onCloseClick(it) }
            tvFirstBtn.setSingleDebouncedClick { onFirstBtnClick(it) }
            tvSecondBtn.setSingleDebouncedClick { onSecondBtnClick(it) }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The callback is kept only in a field and not in the Bundle, so a dialog rebuilt from
        // saved state closes rather than show with no listener.
        if (callback == null || savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        val title = arguments?.getString("title", "")
        val desc = arguments?.getString("desc", "")
        val firstBtnTitle = arguments?.getString("first_btn_title", "")
        val secondBtnTitle = arguments?.getString("second_btn_title", "")
        // A missing key and missing arguments both read as true, which matches the newInstance
        // default.
        val applySkin = arguments?.getBoolean("applySkin",true)?:true
        binding?.apply {
            tvTitle?.text = title
            tvDesc?.text = desc
            tvFirstBtn?.text = firstBtnTitle
            tvSecondBtn?.text = secondBtnTitle
            // With applySkin false, the buttons and the close icon keep their layout styling.
            if(applySkin){
                SkinCompatImpl.applyOutlinedText(26.dpToPx(), tvFirstBtn)
                SkinCompatImpl.applyRoundedBackground(26.dpToPx(), tvSecondBtn)
                SkinCompatImpl.applyImgRes("icon_dialog_close",ivClose, R.drawable.icon_close_red)
            }
            // Label text shrinks from 20 sp down to 16 sp in 1 sp steps so that longer button
            // titles fit.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvFirstBtn,16,20,1,TypedValue.COMPLEX_UNIT_SP)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvSecondBtn,16,20,1,TypedValue.COMPLEX_UNIT_SP)
        }
        callback?.onShow()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and passes this dialog, so one dialog may report it several times.
        callback?.onResumed(this)
    }

    private fun onRootClick(v: View) {
        if (isOutsideTouchCancelable()) {
            callback?.dismiss(true)
            dismissAllowingStateLoss()
        }
    }

    private fun onContainerClick(v: View) {

    }

    private fun onCloseClick(v: View) {
        callback?.dismiss(false)
        dismissAllowingStateLoss()
    }

    /**
     * Button clicks do not call the callback's dismiss, so it receives either a button event or a
     * dismiss event, never both.
     */
    private fun onFirstBtnClick(v: View) {
        callback?.onClickFirstBtn()
        dismissAllowingStateLoss()
    }

    private fun onSecondBtnClick(v: View) {
        callback?.onClickSecondBtn()
        dismissAllowingStateLoss()
    }
}
