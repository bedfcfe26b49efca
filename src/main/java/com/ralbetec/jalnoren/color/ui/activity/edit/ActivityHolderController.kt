/*
 * Wraps an optional binder as an IActivityHolderController proxy and forwards keepActivity calls
 * through it, logging remote failures.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.os.IBinder
import android.os.RemoteException
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.plugin.color.IActivityHolderController

class ActivityHolderController(handler: IBinder?) {

    /**
     * A null binder leaves this null, making notifyService a no-op.
     */
    private val service = handler?.let { IActivityHolderController.Stub.asInterface(it) }

    fun notifyService() {
        try {
            service?.keepActivity()
        } catch (e: RemoteException) {
            KidsLogUtil.logException(e)
        }
    }
}
