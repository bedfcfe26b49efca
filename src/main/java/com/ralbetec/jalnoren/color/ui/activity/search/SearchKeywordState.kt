/*
 * Separates a keyword the user typed from one filled in by a selection; both carry the same
 * keyword text.
 */
package com.ralbetec.jalnoren.color.ui.activity.search

/**
 * 输入框内容：键盘输入，或提交搜索（历史记录点击）时写入
 */
sealed class SearchKeywordState {
    data class UserInput(val keyword: String) : SearchKeywordState()

    data class SelectInput(val keyword: String) : SearchKeywordState()
}
