/*
 * Holds a high-performance Wi-Fi lock only while enabled and stayAwake are both true, with the
 * same flow as the wake-lock manager: each setter stores its flag, then updateWifiLock acquires or
 * releases the lock.
 */
package com.ralbetec.android.mediaplayer.base.manager

import android.content.Context
import android.net.wifi.WifiManager

class WifiLockManager(context: Context) {

    private val wifiManager: WifiManager? =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    private var wifiLock: WifiManager.WifiLock? = null
    private var enabled = false
    private var stayAwake = false

    companion object

    private fun updateWifiLock() {
        wifiLock?.apply {
            if (enabled && stayAwake) {
                acquire()
            } else {
                release()
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        if (enabled && wifiLock == null) {
            if (wifiManager == null) {
                AbsLogger.instance.warn { "WifiManager is null, therefore not creating the WifiLock." }
                // This returns before enabled is stored, so no lock state changes.
                return
            } else {
                wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "ExoPlayer:WifiLockManager")
                // Because the lock is not reference counted, a single release undoes any number of
                // acquires.
                wifiLock?.setReferenceCounted(false)
            }
        }
        this.enabled = enabled
        updateWifiLock()
    }

    fun setStayAwake(stayAwake: Boolean) {
        this.stayAwake = stayAwake
        updateWifiLock()
    }
}
