/*
 * Recognizes Honor's own ROM after the base brand check. On Android 12L and later, the
 * com.hihonor.android.os.Build class must be loadable. On older versions, the result comes from
 * the MagicUI and EMUI build properties.
 */
package com.ralbetec.android.devicecompat.rom

import android.os.Build
import android.util.Log

internal class MatchedRomHonor : AbsMatchedRom() {

    override val keywords: String = "honor"

    private val magicUiKeyword = "MagicUI"

    override fun matches(): Boolean {
        if (keywords.isBlank()) {
            return true //未指定品牌,直接返回true
        }
        val brand = Build.BRAND?.lowercase() ?: ""
        val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
        val word = keywords.lowercase()

        if (word.contains(brand) || word.contains(manufacturer)) {
            // From S_V2 up, the test is whether the class exists: Class.forName throws when it is
            // missing, and the catch turns that into false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {//Android 12.1及以上
                return try {
                    Log.d("Rom", "isHonorNewRom: ${Class.forName("com.hihonor.android.os.Build")}")
                    return true

                } catch (e: Exception) {
                    false
                }
            } else {
                // Both properties are lowercased and then compared ignoring case. For example,
                // magic "MagicUI_4.0" with emui "EmotionUI_10" gives true, while an emui value
                // containing MagicOS gives false.
                val emui = getSystemProperty("ro.build.version.emui").lowercase()
                val isMagicEmui =
                    emui.contains(magicUiKeyword, true) || emui.contains("MagicOS", true)

                val magic = getSystemProperty("ro.build.version.magic").lowercase()
                return (word.contains(brand) || word.contains(manufacturer))
                        && magic.contains(magicUiKeyword, true)
                        && !isMagicEmui
            }
        }

        return false
    }

}
