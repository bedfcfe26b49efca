/*
 * Data class pairing a user id with the new follow state.
 */
package com.ralbetec.jalnoren.color.data.event

data class FollowUserEvent(val userId: Int, val newFollowState: Boolean)
