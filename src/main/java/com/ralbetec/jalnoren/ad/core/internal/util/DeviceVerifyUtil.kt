package com.ralbetec.jalnoren.ad.core.internal.util

import android.app.ActivityManager
import android.content.Context
import com.ralbetec.jalnoren.ad.core.BBAdPlatform

/**
 * Device checks of the ad views: whether this device should be spared memory-heavy work such as
 * blurring a copy of an ad image.
 */
object DeviceVerifyUtil {

    /**
     * True on a device the system reports as low on RAM; the views then skip the blurred
     * background.
     */
    @JvmStatic
    fun needLimitMemoryUsage(): Boolean {
        val context = BBAdPlatform.getInstance().context ?: return false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return am.isLowRamDevice
    }
}
