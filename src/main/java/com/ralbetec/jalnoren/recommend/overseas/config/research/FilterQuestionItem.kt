/*
 * One option holding an Int imgRes and a Boolean isTarget; equality compares both fields.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.research

data class FilterQuestionItem(
    val imgRes: Int,
    val isTarget: Boolean
)
