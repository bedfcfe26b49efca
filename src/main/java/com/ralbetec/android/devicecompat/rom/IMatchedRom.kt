/*
 * Contract for one ROM check; RomsCompat tries implementations in list order.
 */
package com.ralbetec.android.devicecompat.rom

internal interface IMatchedRom {
    /**
     * 判断是否是该Rom
     */
    fun matches(): Boolean
}
