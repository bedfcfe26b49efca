/*
 * Shows a title, an optional description, a drawable and one button in a dialog fragment, and
 * reports taps to a CommonDialogImageCallback held only in memory. newInstance puts the texts, the
 * drawable id and the close-icon flag into arguments and sets the callback on the instance.
 * initData fills the views only when a callback exists and there is no saved state; otherwise it
 * dismisses at once. Every tap handler calls the callback before it dismisses.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogCommonImgBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

class CommonImageDialog : BaseDialogFragment<DialogCommonImgBinding>() {

    override fun initViews() {
    }

    /**
     * Never written to saved state; when it is null, initData dismisses the dialog and both cancel
     * checks fall back to the base class.
     */
    private var callback: CommonDialogImageCallback? = null
    override fun initListeners() {
        binding?.apply {
            this.root.setSoundDebouncedClick {
                if (isOutsideTouchCancelable()) {
                    callback?.dismiss(true)
                    dismissAllowingStateLoss()
                }
            }
            // The empty handler keeps taps on the content from reaching the root handler, which
            // treats them as outside taps.
            flContainer.setSoundDebouncedClick {}
            ivClose.setSoundDebouncedClick {
                callback?.dismiss(false)
                dismissAllowingStateLoss()
            }
            tvFirstBtn.setSoundDebouncedClick {
                callback?.onClickFirstBtn()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        val instanceArgs = callback
        if (instanceArgs != null && savedInstanceState == null) {
            val title = arguments?.getString("title", "")
            val desc = arguments?.getString("desc", "")
            // -1 marks "no image". If the arguments bundle is missing, the value is null and the
            // let block is skipped as well.
            val image = arguments?.getInt("image", -1)
            val firstBtnTitle = arguments?.getString("first_btn_title", "")
            // The == true comparison turns a missing bundle into false, so in that case the close
            // icon is shown.
            val isHideClose = arguments?.getBoolean("is_hide_close", false) == true
            binding?.apply {
                tvTitle.text = title
                tvDesc.text = desc
                // A null or empty description hides the text view instead of showing empty text.
                tvDesc.isVisible = !desc.isNullOrEmpty()
                tvFirstBtn.text = firstBtnTitle
                ivClose.isVisible = !isHideClose
                image?.let {
                    if (it != -1) {
                        imageTip.setImageResource(it)
                    }
                }
                // Skin styling sits inside this branch, so it runs only on the fresh-start path.
                SkinCompatImpl.applyImgRes("icon_dialog_close", ivClose, R.drawable.icon_close_red)
                SkinCompatImpl.applyRoundedBackground(26.dpToPx(), tvFirstBtn)
            }
            callback?.onShow()
        } else {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * isHideClose defaults to true, so callers must pass false to get a close icon.
         */
        fun newInstance(
            title: String,
            desc: String,
            firstBtnTitle: String,
            @DrawableRes imageSrc: Int,
            callback: CommonDialogImageCallback,
            isHideClose: Boolean = true
        ): CommonImageDialog {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("first_btn_title", firstBtnTitle)
            bundle.putString("desc", desc)
            bundle.putInt("image", imageSrc)
            bundle.putBoolean("is_hide_close", isHideClose)
            val commonDialog = CommonImageDialog()
            commonDialog.arguments = bundle
            commonDialog.callback = callback
            return commonDialog
        }
    }

    override fun isCancelableByUser(): Boolean {
        return callback?.isCanceledOnClickBack() ?: super.isCancelableByUser()
    }

    /**
     * The image callback gives this no default, so each implementer decides; it also gates the
     * root tap handler.
     */
    override fun isOutsideTouchCancelable(): Boolean {
        return callback?.isCanceledOnTouchOutside() ?: super.isOutsideTouchCancelable()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogCommonImgBinding {
        return DialogCommonImgBinding.inflate(inflater, container, false)
    }

}
