/*
 * Matches devices whose lowercased brand or manufacturer appears in "eebbk".
 */
package com.ralbetec.android.devicecompat.rom

internal class MatchedRomBbk : AbsMatchedRom() {

    override val keywords: String = "eebbk"
}
