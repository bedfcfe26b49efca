/*
 * Describes one age tier by id, name, level, and start and end ages, plus a PageConfig that may be
 * null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.response

import androidx.annotation.Keep
import com.ralbetec.android.mvp.BaseModel

@Keep
data class AgeGroupResponse(
    val ageGroupID: Int, // 分龄分层Id
    val ageGroupName: String?, // 分龄层名称
    val ageLevel: Int, // 分龄等级
    val ageStart: Int, // 分龄起始年龄
    val ageEnd: Int, // 分龄终止年龄
    val pageConfig: PageConfig?,
) : BaseModel()
