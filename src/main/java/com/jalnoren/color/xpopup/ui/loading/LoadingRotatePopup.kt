/*
 * Shows a rotating loading popup while a suspend block runs and dismisses it afterwards.
 */
package com.jalnoren.color.xpopup.ui.loading

import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.xpopup.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadingRotatePopup protected constructor() : BaseXPopup(null) {

    // ==================== Public Methods ====================

    suspend inline fun withLoading(block: suspend () -> Unit){
        // Show and dismiss run on the main dispatcher, without redispatching if already there,
        // while block runs in the caller's context.
        withContext(Dispatchers.Main.immediate) {
            show()
        }
        try {
            block()
        } finally {
            withContext(Dispatchers.Main.immediate) {
                dismiss()
            }
        }
    }

    suspend inline fun <T> withLoadingResult(block: suspend () -> T): T {
        withContext(Dispatchers.Main.immediate) {
            show()
        }
        try {
            // Same flow as withLoading, but it returns block's value after the popup is dismissed.
            return block()
        } finally {
            withContext(Dispatchers.Main.immediate) {
                dismiss()
            }
        }
    }

    // ==================== BaseXPopup Implementation ====================

    override fun getLayoutId(): Int {
        return R.layout.color_popup_rotate_loading
    }

    override fun onBindView(popupView: BaseXPopupView) {

    }
}
