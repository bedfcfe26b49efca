/*
 * When run, resumes a waiting coroutine. The isCompleted check skips the resume if the
 * continuation is already finished or cancelled, because resuming it twice would throw.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class InitListenerCancelRunnable(
    private val continuation: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        if (!continuation.isCompleted) {
            continuation.resume(Unit)
        }
    }
}
