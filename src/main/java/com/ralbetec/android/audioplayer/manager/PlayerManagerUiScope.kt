/*
 * Each invocation builds a new Main-dispatcher scope whose parent is PlayerManager.uiJob, so
 * cancelling that job cancels the scope's coroutines.
 */
package com.ralbetec.android.audioplayer.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal object PlayerManagerUiScope : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main + PlayerManager.uiJob)
    }
}
