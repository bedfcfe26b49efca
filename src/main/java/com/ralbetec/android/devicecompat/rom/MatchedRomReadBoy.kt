/*
 * Matches devices whose lowercased brand or manufacturer appears in "readboy".
 */
package com.ralbetec.android.devicecompat.rom

internal class MatchedRomReadBoy : AbsMatchedRom() {

    override val keywords: String = "readboy"
}
