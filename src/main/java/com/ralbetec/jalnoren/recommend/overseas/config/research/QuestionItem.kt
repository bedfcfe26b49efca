/*
 * One Serializable option with text, dot text and image strings; hasNext, nextTitle and
 * nextOptList describe a nested follow-up list of NextOption entries.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.research

import java.io.Serializable

data class QuestionItem(
    val optContent: String?,
    val optDotContent: String?,
    val optImg: String?,
    val hasNext: Boolean,
    val nextTitle: String?,
    val nextOptList: List<NextOption>?
) : Serializable
