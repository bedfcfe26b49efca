/*
 * Shows a loading overlay with an optional title and reports its showing and dismissal to a
 * LoadingViewCallback. newInstance puts the title and two cancel flags into the arguments Bundle
 * and keeps the callback in a plain field. initData then reads the title, styles the view and
 * calls onShow. onDismiss reports whether the close came from a root tap or from
 * dismissAsClickedOutside. The two flags are read back by isCancelableByUser and
 * isOutsideTouchCancelable, and the outside flag also decides whether a root tap may close the
 * dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogLoadingViewBinding

class LoadingViewDialog : BaseDialogFragment<DialogLoadingViewBinding>() {

    private var callback: LoadingViewCallback? = null

    /**
     * Only dismissAsClickedOutside or a permitted root tap sets this to true; any other dismissal,
     * such as back, leaves it false, so onDismiss passes false.
     */
    private var clickedOutside = false

    interface LoadingViewCallback {

        fun onShow()

        fun onShow2(){}

        fun dismiss(isClickOutside: Boolean)

    }

    companion object {
        fun newInstance(
            title: String,
            isCanceledOnTouchOutside: Boolean,
            isCanceledOnClickBack: Boolean,
            callback: LoadingViewCallback?
        ): LoadingViewDialog {
            val args = Bundle()
            args.putString("title", title)
            args.putBoolean("is_cancel_on_outside", isCanceledOnTouchOutside)
            args.putBoolean("is_cancel_on_back", isCanceledOnClickBack)
            val fragment =
                LoadingViewDialog()
            fragment.arguments = args
            fragment.setCallback(callback)
            return fragment
        }
    }

    private fun setCallback(callback: LoadingViewCallback?) {
        this.callback = callback
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogLoadingViewBinding =
        DialogLoadingViewBinding.inflate(inflater, container, false)

    override fun initListeners() {
        binding?.root?.setSingleDebouncedClick { onRootClick(it) }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The callback lives only in a field and not in the Bundle, so a dialog the system
        // rebuilds from saved state closes itself instead of showing without it.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        val title = arguments?.getString("title", "")
        binding?.apply {
            tvTitle.isVisible = !title.isNullOrEmpty()
            tvTitle.text = title
            if (!title.isNullOrEmpty()){
                llLoadingBg.setBackgroundResource(R.drawable.common_66000000_radius_24)
            }else{
                llLoadingBg.background = null
            }
        }
        callback?.onShow()

        applyLightNavBar()
        applyLightStatusBar()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.dismiss(clickedOutside)
    }

    override fun initViews() {

    }

    override fun isCancelableByUser(): Boolean {
        // The true default applies only when there are no arguments at all; a Bundle that lacks
        // the key yields false.
        return arguments?.getBoolean("is_cancel_on_back") ?: true
    }

    override fun isOutsideTouchCancelable(): Boolean {
        return arguments?.getBoolean("is_cancel_on_outside") ?: true
    }

    fun dismissAsClickedOutside() {
        clickedOutside = true
        dismissAllowingStateLoss()
    }

    private fun onRootClick(v: View) {
        if (isOutsideTouchCancelable()) {
            clickedOutside = true
            dismissAllowingStateLoss()
        }
    }

}
