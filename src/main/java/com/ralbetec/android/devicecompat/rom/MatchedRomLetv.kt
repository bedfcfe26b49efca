/*
 * Matches devices whose lowercased brand or manufacturer appears in "letv".
 */
package com.ralbetec.android.devicecompat.rom

/**
 * 乐视手机rom判断
 */
internal class MatchedRomLetv : AbsMatchedRom() {

    override val keywords: String = "letv"
}
