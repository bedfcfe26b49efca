package com.ralbetec.jalnoren.color.data.event

/**
 * The like-count differences of the creations (creationId to new count; the user's total under
 * "user_total_like_num").
 */
class CreationItemLikeNumEvent(val likeNumMap: Map<String, String>)
