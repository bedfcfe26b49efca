/*
 * Matches devices whose lowercased brand or manufacturer appears in "youxuepai".
 */
package com.ralbetec.android.devicecompat.rom

/**
 * 优学派手机Rom匹配校验
 */
internal class MatchedRomYouxuepai : AbsMatchedRom() {

    override val keywords: String = "youxuepai"
}
