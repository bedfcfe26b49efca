/*
 * Matches devices whose lowercased brand or manufacturer appears in "oppo,oneplus,realme".
 */
package com.ralbetec.android.devicecompat.rom

/**
 * oppo、oneplus、realme手机rom判断
 */
internal class MatchedRomOppo : AbsMatchedRom() {
    override val keywords: String = "oppo,oneplus,realme"
}
