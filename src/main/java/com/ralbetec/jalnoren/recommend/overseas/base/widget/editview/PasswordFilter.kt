/*
 * Input filter that rejects an insertion when the pattern matches either the trimmed inserted text
 * or the text the field would hold after it; deletions pass.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.editview

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

class PasswordFilter : InputFilter {

    private lateinit var pattern: Pattern

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? { // 检查输入的字符是否包含非法字符进行验证
        // 如果开始为0结束为0表示为删除字符串
        if (source.isEmpty()) {
            return null
        }
        var input = source.toString().trim()
        //构建修改后的字符串
        val stringBuilder =
            StringBuilder(dest.toString().substring(0, dstart)).append(input).append(
                dest.substring(dend)
            )
        // While pattern is uninitialized every insertion is accepted.
        if (::pattern.isInitialized && (pattern.matcher(input).matches() || pattern.matcher(stringBuilder).matches())) {
            return ""
        } else {
            return null
        }

    }
}
