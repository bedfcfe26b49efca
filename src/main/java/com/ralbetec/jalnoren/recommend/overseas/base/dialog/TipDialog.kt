/*
 * Shows a two-button tip dialog: title, description and button labels travel in fragment
 * arguments, while the TipDialogCallback lives only in a field set by newInstance. initData fills
 * the views and fires onShow, or dismisses at once when there is no callback or state is being
 * restored. Taps on the backdrop, the close icon and both buttons notify the callback first and
 * then dismiss.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogTipBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

class TipDialog : BaseDialogFragment<DialogTipBinding>() {
    /**
     * Set only by newInstance and not stored in arguments, so a fragment that the system rebuilds
     * has null here, which initData uses as its signal to dismiss.
     */
    private var callback: TipDialogCallback? = null


    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogTipBinding {
        return DialogTipBinding.inflate(inflater, container, false)
    }

    /**
     * 伴生对象，用于创建TipDialog的实例和设置回调。
     */
    companion object {

        /**
         * 静态工厂方法，用于创建TipDialog实例，并传递必要的参数。
         * @param title 对话框标题。
         * @param firstBtnTitle 第一个按钮的标题。
         * @param secondBtnTitle 第二个按钮的标题。
         * @param desc 对话框描述文本。
         * @param callback 回调接口实例，用于处理对话框交互事件。
         * @return 返回一个TipDialog实例。
         */
        fun newInstance(
            title: String,
            firstBtnTitle: String,
            secondBtnTitle: String,
            desc: String,
            callback: TipDialogCallback
        ): TipDialog {
            // These keys must match the ones initData reads back; a mismatch would leave that text
            // at its empty default.
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("first_btn_title", firstBtnTitle)
            bundle.putString("second_btn_title", secondBtnTitle)
            bundle.putString("desc", desc)
            val instance = TipDialog()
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
        // A restored dialog cannot reach its caller, so it closes without filling the views or
        // calling onShow; onShow therefore fires only on the first setup of a dialog made by
        // newInstance.
        if (callback == null || savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }
        val title = arguments?.getString("title", "")
        val desc = arguments?.getString("desc", "")
        val firstBtnTitle = arguments?.getString("first_btn_title", "")
        val secondBtnTitle = arguments?.getString("second_btn_title", "")
        binding?.apply {
            tvTitle.text = title
            tvDesc.text = desc
            tvFirstBtn.text = firstBtnTitle
            tvSecondBtn.text = secondBtnTitle
            SkinCompatImpl.instance.applyRoundedBackground(26.dpToPx(), tvSecondBtn)
            SkinCompatImpl.instance.applyImgRes("icon_dialog_close", ivClose, R.drawable.icon_close_red)
            // Lets the label shrink uniformly between 16 sp and 20 sp in 1 sp steps, so it is
            // drawn at the largest of 20, 19, 18, 17 or 16 sp that fits the button.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tvFirstBtn,
                16,
                20,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tvSecondBtn,
                16,
                20,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
        }
        callback?.onShow()
    }

    override fun initListeners() {
        binding?.apply {
            root.setSoundDebouncedClick { onOutsideClick() }
            // The no-op handler makes the card consume its own taps, so only taps on the
            // surrounding backdrop reach the root handler and count as outside clicks.
            flContainer.setSoundDebouncedClick { onContainerClick() }
            ivClose.setSoundDebouncedClick { onCloseClick() }
            tvFirstBtn.setSoundDebouncedClick { onFirstBtnClick() }
            tvSecondBtn.setSoundDebouncedClick { onSecondBtnClick() }
        }
    }


    /**
     * TipDialog does not override isOutsideTouchCancelable, so whether a backdrop tap closes it
     * depends on the base class; when it does, the callback gets dismiss(true).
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
        // Passes false to tell the close icon apart from a backdrop tap; button taps never call
        // dismiss on the callback.
        callback?.dismiss(false)
        dismissAllowingStateLoss()
    }

    /**
     * 点击第一个按钮，执行回调的第一个按钮点击事件。
     */
    private fun onFirstBtnClick() {
        callback?.onClickFirstBtn()
        dismissAllowingStateLoss()
    }

    /**
     * 点击第二个按钮，执行回调的第二个按钮点击事件。
     */
    private fun onSecondBtnClick() {
        callback?.onClickSecondBtn()

        dismissAllowingStateLoss()
    }
}
