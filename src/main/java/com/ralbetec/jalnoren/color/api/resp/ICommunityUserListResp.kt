package com.ralbetec.jalnoren.color.api.resp

/**
 * dataList is star-typed so each response picks its own element type.
 */
interface ICommunityUserListResp {

    val total: Int

    val dataList: List<*>
}
