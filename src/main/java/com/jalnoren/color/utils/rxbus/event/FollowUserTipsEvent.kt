/*
 * Wraps one Intent: Show carries the followed user's id, avatar, nickname and an optional source,
 * while Dismiss carries nothing.
 */
package com.jalnoren.color.utils.rxbus.event

/**
 * @des 是否为关注用户弹出的引导事件
 */
data class FollowUserTipsEvent(
    val intent: Intent
) {
    interface Intent
    data class Show(
        val userId: Int,
        val userAvatarId: Int,
        val userAvatarWidget: String?,
        val userNickname: String,
        val from: String = ""
    ) : Intent
    data object Dismiss : Intent
}
