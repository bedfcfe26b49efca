/*
 * Matches devices whose lowercased brand or manufacturer appears in "xiaomi,redmi".
 */
package com.ralbetec.android.devicecompat.rom

/**
 * 小米、红米
 */
internal class MatchedRomXiaoMi : AbsMatchedRom() {

    override val keywords: String = "xiaomi,redmi"
}
