/*
 * Two nullable option texts, Serializable so that a QuestionItem listing them can be serialized
 * whole.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.research

import java.io.Serializable

data class NextOption(
    val optContent: String?,
    val optDotContent: String?
) : Serializable
