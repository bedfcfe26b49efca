package com.ralbetec.jalnoren.color.ui.popup.complete

import com.jalnoren.color.utils.crash.getHandler
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

// Shows the loading popup, shares on the IO dispatcher and always dismisses the popup on the main thread.
internal suspend fun DrawCompletePopup.handleShareWithLoading(popup: LoadingPopup) {
    // Immediate dispatch skips a re-post when already on the main thread, so the popup shows
    // before sharing starts.
    withContext(Dispatchers.Main.immediate) {
        popup.show()
    }
    try {
        withContext(Dispatchers.IO) {
            shareCompleteBitmap()
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // A failed share is reported to the handler, not rethrown.
        getHandler().handleException(scope.coroutineContext, e)
    } finally {
        withContext(NonCancellable + Dispatchers.Main.immediate) {
            dismissLoadingPopup(popup)
        }
    }
}
