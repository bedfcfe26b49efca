package com.ralbetec.jalnoren.color.ui.activity.personal.state

/**
 * Holds items of any type and starts empty when built with no arguments.
 */
data class AvatarDataState(
    val list: List<Any> = emptyList<Any>()
)
