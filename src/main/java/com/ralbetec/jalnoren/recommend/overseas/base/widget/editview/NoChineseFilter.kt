/*
 * Input filter that rejects a whole insertion when any character falls in the CJK range U+4E00 to
 * U+9FA5.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.editview

import android.text.InputFilter
import android.text.Spanned

/**
 * 过滤器来限制只能输入非中文字符
 */
class NoChineseFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? { // 检查输入的字符是否为中文进行验证
        for (i in 0 until source.length) {
            val charAt = source[i]
            // 中文字符 Unicode 的范围是 \u4E00 - \u9FA5
            val voyageColumn = charAt.toString()
            if (voyageColumn.matches("[\u4E00-\u9FA5]".toRegex())) {
                // Returning an empty string drops the entire inserted text, so pasting "ab中"
                // inserts nothing; null keeps it.
                return ""
            }
        }
        return null
    }

}
