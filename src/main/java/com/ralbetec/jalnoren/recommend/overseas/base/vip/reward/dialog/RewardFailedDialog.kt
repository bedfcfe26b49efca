/*
 * Shows a cancelable notice that a rewarded ad failed to load, with a retry button and a close
 * icon, and reports what the user did through a RewardFailedDialogCallback. The callback is passed
 * in only by newInstance and kept in a plain field, so initData closes the dialog at once if the
 * callback is missing or the fragment is being restored. Taps on the close icon, the root and the
 * retry button call the callback and then dismissAllowingStateLoss. Back presses and the dialog's
 * own outside-touch cancels go through onCancel, which reports dismiss(true).
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dialog.BaseDialogFragment
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.DialogRewardFailedBinding
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl

/**
 * 激励广告加载失败弹窗
 */
class RewardFailedDialog : BaseDialogFragment<DialogRewardFailedBinding>() {

    /**
     * Kept only in memory, not in the arguments bundle, so it is null when the system recreates
     * the fragment.
     */
    private var callback: RewardFailedDialogCallback? = null

    override fun isCancelableByUser(): Boolean {
        return true
    }

    override fun isOutsideTouchCancelable(): Boolean {
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DialogRewardFailedBinding {
        return DialogRewardFailedBinding.inflate(inflater, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 如果数据异常
        if (callback == null || savedInstanceState != null) {
            dismissAllowingStateLoss()
            return
        }

        binding?.let {
            it.tvTitle.setText(R.string.common_tips_title)

            it.tvDesc.setText(R.string.dialog_reward_ad_failed_title)

            it.tvSecond.setText(R.string.dialog_reward_failed_retry)
            SkinCompatImpl.instance.applyRoundedBackground(26.dpToPx(), it.tvSecondBtn)

            SkinCompatImpl.instance.applyImgRes("icon_dialog_close", it.ivClose, R.drawable.icon_close_red)
        }
    }

    override fun initViews() {

    }

    override fun initListeners() {
        binding?.let {
            // The root spans the area around the content. Taps there report dismiss(false) and
            // close the dialog whenever isOutsideTouchCancelable returns true, which it always
            // does here.
            it.root.setGlobalDebouncedClick {
                if (isOutsideTouchCancelable()) {
                    callback?.dismiss(false)
                    dismissAllowingStateLoss()
                }
            }
            // The empty listener makes the content container clickable, so taps inside it are
            // consumed and never reach the root's close handler.
            it.flContainer.setGlobalDebouncedClick {

            }
            it.ivClose.setGlobalDebouncedClick {
                callback?.dismiss(false)
                dismissAllowingStateLoss()
            }
            it.tvSecondBtn.setGlobalDebouncedClick {
                // The callback is notified before dismissing. A programmatic dismiss does not
                // trigger onCancel, so no dismiss callback follows a retry.
                callback?.onRetry()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callback?.dismiss(true)
    }

    companion object {

        fun newInstance(
            callback: RewardFailedDialogCallback,
        ): RewardFailedDialog {
            val args = Bundle().apply {

            }
            return RewardFailedDialog().apply {
                arguments = args
                this.callback = callback
            }
        }
    }

}
