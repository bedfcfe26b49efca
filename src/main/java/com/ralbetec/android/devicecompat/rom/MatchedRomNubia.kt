/*
 * Matches devices whose lowercased brand or manufacturer appears in "nubia".
 */
package com.ralbetec.android.devicecompat.rom

/**
 * 中兴系nubia手机rom判断
 */
internal class MatchedRomNubia : AbsMatchedRom() {

    override val keywords: String = "nubia"
}
