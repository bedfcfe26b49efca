/*
 * Holds a partial CPU wake lock only while both enabled and stayAwake are true; each setter stores
 * its flag and then reapplies the combined state. The lock is created on the first enable and then
 * kept, and it is not reference counted, so acquire and release calls need not be balanced.
 */
package com.ralbetec.android.mediaplayer.base.manager

import android.content.Context
import android.os.PowerManager

class WakeLockManager(context: Context) {

    private val powerManager: PowerManager? =
        context.applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
    private var wakeLock: PowerManager.WakeLock? = null
    private var enabled = false
    private var stayAwake = false

    companion object

    private fun updateWakeLock() {
        wakeLock?.apply {
            if (enabled && stayAwake) {
                acquire()
            } else {
                release()
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        if (enabled && wakeLock == null) {
            if (powerManager == null) {
                AbsLogger.instance.warn { "PowerManager is null, therefore not creating the WakeLock." }
                // This returns before enabled is stored and no lock exists, so later calls leave
                // everything unchanged.
                return
            } else {
                wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    "MediaPlayer:WakeLockManager"
                )
                wakeLock?.setReferenceCounted(false)
            }
        }
        this.enabled = enabled
        updateWakeLock()
    }

    fun setStayAwake(stayAwake: Boolean) {
        this.stayAwake = stayAwake
        updateWakeLock()
    }
}
