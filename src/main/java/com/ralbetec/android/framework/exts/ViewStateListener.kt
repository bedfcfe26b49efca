/*
 * Cancels a Job and unregisters itself when its view detaches. It also works as a (Throwable?) ->
 * Unit completion handler that does the same.
 */
package com.ralbetec.android.framework.exts

import android.view.View
import kotlinx.coroutines.Job

internal class ViewStateListener(
    private val view: View,
    private val job: Job
) : View.OnAttachStateChangeListener,
    (Throwable?) -> Unit {

    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        job.cancel()
    }

    /**
     * Attach events are ignored, so a view that reattaches does not restart the cancelled Job.
     */
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun invoke(e: Throwable?) {
        view.removeOnAttachStateChangeListener(this)
        job.cancel()
    }
}
