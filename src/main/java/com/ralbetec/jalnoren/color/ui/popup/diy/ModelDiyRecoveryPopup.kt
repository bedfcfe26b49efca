/*
 * Shows a restore prompt with close, confirm and cancel buttons that records whether confirm was
 * tapped. All three buttons dismiss the popup after an 800 ms debounce, and only confirm sets the
 * flag first. The nested callback turns that dismissal into a Boolean result for a suspended
 * coroutine, true only after confirm.
 */
package com.ralbetec.jalnoren.color.ui.popup.diy

import android.content.Context
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.xpopup.core.PopupCallBack
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupDiyModelUpdateBinding
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 描述：DIY-模特作品恢复提示弹窗
 * 点击确定 → 弹窗关闭，结果为恢复
 * 点击取消或关闭 → 弹窗关闭
 */
class ModelDiyRecoveryPopup(context: Context) : BaseXPopup(context) {

    private val binding by lazy {
        ColorPopupDiyModelUpdateBinding.bind(findViewById(R.id.popup_content_layout))
    }

    /**
     * Set before dismissInternal so the dismiss callback reads true; stays false for close and
     * cancel.
     */
    private var confirmed = false

    init {
        // Outside touches and back presses cannot close it, so the result comes only from the
        // buttons.
        setDismissOnTouchOutside(false)
        setDismissOnBackPressed(false)
    }

    override fun getLayoutId() = R.layout.color_popup_diy_model_update

    override fun onBindView(popupView: BaseXPopupView) {
        binding.ivClose.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            dismissInternal()
        }
        binding.ivConfirm.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            confirmed = true
            dismissInternal()
        }
        binding.tvCancel.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) {
                return@setOnClickListener
            }
            dismissInternal()
        }
    }

    /**
     * 弹窗关闭回调：以是否点击了确定（恢复画作）恢复协程
     */
    private class ShowCallback : PopupCallBack<ModelDiyRecoveryPopup> {

        /**
         * Must be assigned before the popup is dismissed; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var continuation: CancellableContinuation<Boolean>

        override fun onShow(popup: ModelDiyRecoveryPopup?) {}

        override fun onDismiss(popup: ModelDiyRecoveryPopup?) {
            // A null popup counts as not confirmed.
            val confirmed = popup?.confirmed == true
            // A cancelled or already resumed continuation is inactive; skipping it avoids resuming
            // twice, which would throw.
            if (!continuation.isActive) return
            continuation.resume(confirmed)
        }

    }

    companion object

}
