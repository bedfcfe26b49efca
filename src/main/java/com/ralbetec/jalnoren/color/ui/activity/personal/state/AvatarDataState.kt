package com.ralbetec.jalnoren.color.ui.activity.personal.state

import com.ralbetec.jalnoren.color.constant.AvatarDataEnum

/**
 * Holds the avatars and starts empty when built with no arguments.
 */
data class AvatarDataState(
    val list: List<AvatarDataEnum> = emptyList()
)
