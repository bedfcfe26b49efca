/*
 * Holds a feedback submission as three mutable strings (the content, the sender's contact and the
 * tags), built on BaseModel.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.request.feedback

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel

@Keep
data class FeedbackRequest(
    var content: String, // 反馈的内容
    var contract: String, // 反馈人的联系方式
    var feedbackTags: String, // 反馈的标签
): BaseModel()
