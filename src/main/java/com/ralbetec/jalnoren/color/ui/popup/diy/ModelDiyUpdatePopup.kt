/*
 * Shows a confirm popup that reports the user's choice through an optional Boolean callback and
 * then dismisses itself. onBindView wires the three buttons, and each one ignores repeated taps.
 */
package com.ralbetec.jalnoren.color.ui.popup.diy

import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorPopupDiyModelUpdateBinding

/**
 * 更新模具弹窗
 */
class ModelDiyUpdatePopup protected constructor() : BaseXPopup(null) {

    /**
     * Bound lazily on first read, so it must not be touched before the popup content view exists;
     * onBindView is where it is first read.
     */
    private val bindingLazy by lazy {
        ColorPopupDiyModelUpdateBinding.bind(findViewById(com.jalnoren.plugin.color.R.id.popup_content_layout))
    }

    private val binding get() = bindingLazy

    /**
     * Should be set before showing: it receives true on confirm and false on cancel, while the
     * close icon dismisses without calling it.
     */
    private var callback: ((Boolean) -> Unit)? = null

    fun getCallback() = callback

    fun setCallback(callback: ((Boolean) -> Unit)?) {
        this.callback = callback
    }

    override fun getLayoutId(): Int = R.layout.color_popup_diy_model_update

    override fun onBindView(popupView: BaseXPopupView) {
        binding.ivClose.setOnClickListener {
            // A tap within 800 ms of the previous tap on the same view is dropped, so the popup
            // cannot be dismissed or confirmed twice.
            if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener
            dismissInternal()
        }

        binding.ivConfirm.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener
            callback?.invoke(true)
            dismissInternal()
        }

        binding.tvCancel.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800)) return@setOnClickListener
            callback?.invoke(false)
            dismissInternal()
        }
    }
}
