/*
 * Shows the VIP-expired prompt as a dialog fragment with close, cancel and renew buttons, each
 * reporting to the callback set by newInstance and then dismissing. The callback is kept only in a
 * field, not in arguments, so initData closes the dialog whenever it is missing or the fragment is
 * being restored. On a normal show it sets the texts and skinned visuals, fires onShow and clears
 * the stored expired-tip flag so that the pending prompt is used up.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogVipExpiredBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

/**
 * VIP过期弹窗
 *
 */
class VipExpiredDialog : BaseDialogFragment<DialogVipExpiredBinding>() {

    private var callback: VipExpiredDialogCallback? = null

    companion object {
        fun newInstance(callback: VipExpiredDialogCallback): VipExpiredDialog {
            val dialog = VipExpiredDialog()
            dialog.callback = callback
            return dialog
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogVipExpiredBinding =
        DialogVipExpiredBinding.inflate(inflater, container, false)

    override fun initViews() {

    }

    override fun initListeners() {
        binding?.apply {
            // Empty click handlers on the root and the container mean taps on the dialog body have
            // no effect.
            root.setGlobalDebouncedClick {  }
            flContainer.setGlobalDebouncedClick {  }
            ivClose.setGlobalDebouncedClick {
                // Close and cancel both report onDismiss, and only the renew button reports
                // onConfirm.
                callback?.onDismiss()
                dismissAllowingStateLoss()
            }
            tvCancelBtn.setGlobalDebouncedClick {
                callback?.onDismiss()
                dismissAllowingStateLoss()
            }
            tvConfirmBtn.setGlobalDebouncedClick {
                callback?.onConfirm()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 未传callback或savedInstanceState不为null，则立即关闭弹窗
        if (callback == null || savedInstanceState != null) {
            // A restored instance has lost its callback field, so it is dismissed rather than
            // shown with buttons that would report nothing.
            dismissAllowingStateLoss()
            return
        }
        binding?.apply {
            tvTitle.setText(R.string.vip_expired_title)
            tvCancelBtn.setText(R.string.vip_expired_cancel)
            tvConfirmBtn.setText(R.string.vip_expired_renew)
            SkinCompatImpl.instance.applyRoundedBackground(26.dpToPx(),tvConfirmBtn)
            SkinCompatImpl.instance.applyImgRes("icon_dialog_close",ivClose, R.drawable.icon_close_red)
        }
        callback?.onShow()
        // Clearing the flag here means that once the dialog is shown the tip is used up, whichever
        // button the user then picks.
        VipExpiredDialogHelper.clearExpiredTip()
    }

    override fun isCancelableByUser(): Boolean {
        return true
    }

    override fun isOutsideTouchCancelable(): Boolean {
        return false
    }
}
