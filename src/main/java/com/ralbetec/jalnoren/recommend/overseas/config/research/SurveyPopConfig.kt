/*
 * Bundles title, content, businessCode, showTimes and questionType with a nullable QuestionItem
 * list; every nested item must stay Serializable for Java serialization to succeed.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.research

import java.io.Serializable

data class SurveyPopConfig(
    val title: String?,
    val businessCode: String?,
    val showTimes: Int,
    val questionType: Int,
    val content: String?,
    val questionList: List<QuestionItem>?
) : Serializable
