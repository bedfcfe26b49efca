/*
 * Normalises text for display. It converts Unicode digits outside 0-9 to ASCII digits and rewrites
 * <em>-delimited search matches as coloured font tags.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.text.TextUtils
import java.util.regex.Pattern

class StringFormateUtil {
    companion object {

        /**
         * ':' is the char right after '9', so this accepts digits that lie outside the ASCII range
         * 0-9.
         */
        private fun isNonAsciiDigit(ch: Char): Boolean =
            Character.isDigit(ch) && (ch < '0' || ch >= ':')

        fun toAsciiDigits(input: String): String {
            if (input.isEmpty()) return input
            val builder = StringBuilder()
            for (index in input.indices) {
                val char = input[index]
                if (isNonAsciiDigit(char)) {
                    // getNumericValue maps, for example, Arabic-Indic three to 3. A negative
                    // result means the char has no plain value, and that char is dropped.
                    val numericValue = Character.getNumericValue(char)
                    if (numericValue >= 0) {
                        builder.append(numericValue)
                    }
                } else {
                    builder.append(char)
                }
            }
            return builder.toString()
        }

        /**
         * 匹配搜索结果是否需要高亮
         */
        fun highlightEmTags(word: String): String {
            if (TextUtils.isEmpty(word)) {
                return word
            }
            val matcher = Pattern.compile("<em>(.*?)<em>").matcher(word)
            val map = HashMap<String, String>()
            // The map holds each distinct whole match with its inner text, so repeats are replaced
            // together; for example, <em>cat<em> becomes cat wrapped in the font tag.
            while (matcher.find()) {
                map[matcher.group(0)] =
                    "<font color = '#43B0FF'>" + matcher.group(1) + "</font>"
            }
            var result = word
            for ((key, str) in map) {
                result = result.replace(key, str, false)
            }
            return result
        }
    }
}
