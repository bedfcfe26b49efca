/*
 * Base matcher: a device matches when its lowercased Build.BRAND or Build.MANUFACTURER is a
 * substring of the lowercased comma-separated keywords, or when keywords are blank.
 */
package com.ralbetec.android.devicecompat.rom

import android.os.Build

internal abstract class AbsMatchedRom: IMatchedRom {

    abstract val keywords: String

    override fun matches(): Boolean {
        if (keywords.isBlank()) {
            return true
        }
        val brand = Build.BRAND?.lowercase() ?: ""
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
        val word = keywords.lowercase()

        return word.contains(brand) || word.contains(manufacturer)
    }
}
