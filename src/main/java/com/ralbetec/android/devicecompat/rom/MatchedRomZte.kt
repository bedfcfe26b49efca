/*
 * Matches devices whose lowercased brand or manufacturer appears in "zte".
 */
package com.ralbetec.android.devicecompat.rom

internal class MatchedRomZte : AbsMatchedRom() {

    override val keywords: String = "zte"
}
