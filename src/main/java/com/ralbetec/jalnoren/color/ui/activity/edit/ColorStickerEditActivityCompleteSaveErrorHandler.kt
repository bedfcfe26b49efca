/*
 * Shows a short load-error toast after a failed save, but does nothing for a null error or a
 * cancellation.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.plugin.color.R
import java.util.concurrent.CancellationException

private object ColorStickerEditActivityCompleteSaveErrorHandler : (Throwable?) -> Unit {
    override fun invoke(error: Throwable?) {
        // A cancellation is a normal stop rather than a failure, so it gets no toast.
        if (error != null && error !is CancellationException) {
            KidsToastUtil.showShortToastById(R.string.mvp_loadservice_data_error)
        }
    }
}
