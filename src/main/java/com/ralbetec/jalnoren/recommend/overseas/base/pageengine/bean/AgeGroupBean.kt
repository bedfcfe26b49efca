/*
 * Maps a network AgeGroupResponse into an immutable AgeGroupBean, using an empty string when the
 * name is missing and converting the nested page config with PageConfigBean.fromResponse.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AgeGroupResponse

data class AgeGroupBean(
    val ageGroupID: Int,
    val ageGroupName: String,
    val ageLevel: Int,
    val ageStart: Int,
    val ageEnd: Int,
    val pageConfig: PageConfigBean,
) {
    companion object {
        /**
         * Only the name gets a default value, and the numeric age fields are copied as they are.
         */
        fun fromResponse(res: AgeGroupResponse): AgeGroupBean {
            return AgeGroupBean(
                res.ageGroupID,
                res.ageGroupName ?: "",
                res.ageLevel,
                res.ageStart,
                res.ageEnd,
                PageConfigBean.fromResponse(res.pageConfig)
            )
        }
    }
}
