/*
 * Matches devices whose lowercased brand or manufacturer appears in "360,qiku".
 */
package com.ralbetec.android.devicecompat.rom

/**
 * 360手机rom判断 + 奇酷
 */
internal class MatchedRom360 : AbsMatchedRom() {

    override val keywords: String = "360,qiku"
}
