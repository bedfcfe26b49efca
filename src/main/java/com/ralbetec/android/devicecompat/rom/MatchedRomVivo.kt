/*
 * Matches devices whose lowercased brand or manufacturer appears in "vivo".
 */
package com.ralbetec.android.devicecompat.rom

/**
 * vivo手机rom判断
 */
internal class MatchedRomVivo : AbsMatchedRom() {
    override val keywords: String = "vivo"
}
