/*
 * Holds the power service taken from the application context, so the passed context itself is not
 * kept.
 */
package com.ralbetec.android.audioplayer.manager

import android.content.Context
import android.os.PowerManager

class WakeLockManager(context: Context) {

    private val powerManager: PowerManager? =
        context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager

    companion object {

    }
}
