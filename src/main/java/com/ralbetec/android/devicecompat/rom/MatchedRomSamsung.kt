/*
 * Matches devices whose lowercased brand or manufacturer appears in "samsung".
 */
package com.ralbetec.android.devicecompat.rom

/**
 * samsung手机rom判断
 */
internal class MatchedRomSamsung : AbsMatchedRom() {

    override val keywords: String = "samsung"
}
