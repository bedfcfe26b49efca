package com.ralbetec.android.framework.mvi

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * Cancels the job when the lifecycle it was bound to is destroyed.
 */
internal class LifecycleProxyJob(private val job: Job) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        job.cancel()
    }
}
