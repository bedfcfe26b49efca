package com.jalnoren.color.utils.rxbus.event

/**
 * @des 社区点赞操作
 */
data class CommunityLikeEvent(
    val creationId: String,
    val isLike: Boolean,
    val likeNum: Long
)
