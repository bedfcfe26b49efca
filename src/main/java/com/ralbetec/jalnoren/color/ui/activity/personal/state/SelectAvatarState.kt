/*
 * Pairs a chosen avatar enum value with an optional widget item that defaults to null.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal.state

import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.ui.activity.personal.adapter.AvatarWidgetItem

data class SelectAvatarState(
    val avatarDataEnum: AvatarDataEnum,
    val avatarWidgetItem: AvatarWidgetItem? = null,
)
