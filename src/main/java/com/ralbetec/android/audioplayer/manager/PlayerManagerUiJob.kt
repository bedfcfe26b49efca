/*
 * Each invocation returns a new CompletableJob with no parent, which can serve as a cancellable
 * parent for coroutines.
 */
package com.ralbetec.android.audioplayer.manager

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

internal object PlayerManagerUiJob : () -> CompletableJob {
    override fun invoke(): CompletableJob {
        return Job()
    }
}
