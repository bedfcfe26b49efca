/*
 * A Runnable that resumes the given suspended coroutine with Unit when run, so posted code can
 * wake it.
 */
package com.ralbetec.jalnoren.color.ui.activity.creation

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Desc : 恢复加载创作图片的协程
 */
class LoadCreationImageResumer(
    private val continuation: CancellableContinuation<Unit>
) : Runnable {

    override fun run() {
        continuation.resume(Unit)
    }
}
