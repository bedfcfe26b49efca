/*
 * Reports whether a load succeeded, with the path when one is known.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

/**
 * describe： 加载回调
 *
 */

interface MagicDyViewLoadCallback {

    fun onResult(success: Boolean, path: String?)
}
