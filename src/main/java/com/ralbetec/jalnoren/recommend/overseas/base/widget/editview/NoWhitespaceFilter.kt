/*
 * Input filter that rejects an insertion containing a space character; returning null accepts it
 * unchanged.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.editview

import android.text.InputFilter
import android.text.Spanned

/**
 * 过滤器来自动清除输入框中的所有空格
 */
class NoWhitespaceFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? { // 检查输入的字符是否包含空格,直接进行判断
        // Only ' ' is checked, so "a b" is dropped whole while a tab passes.
        return if (source.toString().contains(" ")) {
            ""
        } else {
            null
        }
    }
}
