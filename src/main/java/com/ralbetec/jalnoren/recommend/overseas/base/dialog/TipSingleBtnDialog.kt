/*
 * Shows a one-button variant of the tip dialog: arguments carry the title, description and button
 * label, and the callback lives only in a field set by newInstance. initData fills the views and
 * calls onShow, or dismisses at once when the callback is absent or state is being restored.
 * Backdrop taps never close it, so only the close icon and the button end it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogTipSingleBtnBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

class TipSingleBtnDialog : BaseDialogFragment<DialogTipSingleBtnBinding>() {
    /**
     * Not part of the arguments, so it is null after system recreation, which initData treats as a
     * reason to dismiss.
     */
    private var callback: TipDialogSingleBtnCallback? = null


    override fun isOutsideTouchCancelable(): Boolean {
        return false // 不允许点击背景区域关闭弹窗
    }

    override fun isCancelableByUser(): Boolean {
        return true // 允许点击返回按钮关闭弹窗
    }


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTipSingleBtnBinding {
        return DialogTipSingleBtnBinding.inflate(inflater, container, false)
    }

    /**
     * 伴生对象，用于创建TipSingleBtnDialog的实例和设置回调。
     */
    companion object {

        /**
         * 静态工厂方法，用于创建TipSingleBtnDialog实例，并传递必要的参数。
         * @param title 对话框标题。
         * @param btnTitle 按钮的标题。
         * @param desc 对话框描述文本。
         * @param callback 回调接口实例，用于处理对话框交互事件。
         * @return 返回一个TipSingleBtnDialog实例。
         */
        fun newInstance(
            title: String,
            btnTitle: String,
            desc: String,
            callback: TipDialogSingleBtnCallback
        ): TipSingleBtnDialog {
            val bundle = Bundle()
            bundle.putString("title", title)
            // The single label is stored under the second-button key, matching the key initData
            // reads and the tvSecondBtn view it fills.
            bundle.putString("second_btn_title", btnTitle)
            bundle.putString("desc", desc)
            val instance = TipSingleBtnDialog()
            instance.arguments = bundle
            instance.callback = callback
            return instance
        }
    }

    override fun initViews() {
    }

    /**
     * 初始化数据，并处理初始化异常。
     * @param savedInstanceState 保存的实例状态，用于恢复对话框状态时数据已存在的情况。
     */
    override fun initData(savedInstanceState: Bundle?) {
        // A restored fragment has no callback, so it closes here instead of showing views whose
        // taps could not be reported; onShow is not called in that case.
        if (callback == null || savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        val title = arguments?.getString("title", "")
        val desc = arguments?.getString("desc", "")
        val btnTitle = arguments?.getString("second_btn_title", "")
        binding?.apply {
            tvTitle.text = title
            tvDesc.text = desc
            tvSecondBtn.text = btnTitle
            SkinCompatImpl.instance.applyRoundedBackground(26.dpToPx(), tvSecondBtn)
            SkinCompatImpl.instance.applyImgRes("icon_dialog_close", ivClose, R.drawable.icon_close_red)
        }
        callback?.onShow()
    }

    override fun initListeners() {
        binding?.apply {
            root.setSoundDebouncedClick { onOutsideClick() }
            // Clicks on the card are consumed by this no-op handler, which keeps them from
            // reaching root.
            flContainer.setSoundDebouncedClick { onContainerClick() }
            ivClose.setSoundDebouncedClick { onCloseClick() }

            tvSecondBtn.setSoundDebouncedClick { onSecondBtnClick() }
        }
    }


    /**
     * Because isOutsideTouchCancelable returns false in this class, this handler never dismisses,
     * and dismiss(true) is never sent from this dialog.
     */
    private fun onOutsideClick() {
        if (isOutsideTouchCancelable()) {
            callback?.dismiss(true)
            dismissAllowingStateLoss()
        }
    }

    /**
     * 点击内容窗口，不作处理。
     */
    private fun onContainerClick() {

    }

    /**
     * 点击关闭按钮，关闭对话框并执行回调的关闭操作。
     */
    private fun onCloseClick() {
        callback?.dismiss(false)
        dismissAllowingStateLoss()
    }


    /**
     * 点击第二个按钮，执行回调的第二个按钮点击事件。
     */
    private fun onSecondBtnClick() {
        // The callback is told first and then the dialog closes; dismiss on the callback is not
        // called on this path.
        callback?.onSecondBtnClick()
        dismissAllowingStateLoss()
    }
}
