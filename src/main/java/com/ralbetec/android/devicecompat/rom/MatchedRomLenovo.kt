/*
 * Matches devices whose lowercased brand or manufacturer appears in "lenovo,motorola".
 */
package com.ralbetec.android.devicecompat.rom

internal class MatchedRomLenovo : AbsMatchedRom() {

    override val keywords: String = "lenovo,motorola"
}
