/*
 * Matches devices whose lowercased brand or manufacturer appears in "meizu".
 */
package com.ralbetec.android.devicecompat.rom

/**
 * 魅族手机rom判断
 */
internal class MatchedRomMeiZu : AbsMatchedRom() {
    override val keywords: String = "meizu"
}
