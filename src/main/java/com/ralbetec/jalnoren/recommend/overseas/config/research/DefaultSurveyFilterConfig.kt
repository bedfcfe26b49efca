/*
 * Pairs two Int values, title and content, with a non-null list of FilterQuestionItem options.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.research

data class DefaultSurveyFilterConfig(
    val title: Int,
    val content: Int,
    val questionOpts: List<FilterQuestionItem>
)
