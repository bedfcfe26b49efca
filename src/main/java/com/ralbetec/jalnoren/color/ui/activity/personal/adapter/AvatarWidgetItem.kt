/*
 * Pairs one avatar with one avatar-widget entry for a single row; widgetId just forwards the
 * widget's id.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal.adapter

import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.data.data.AvatarWidgetDataBean

data class AvatarWidgetItem(
    val avatar: AvatarDataEnum,
    val avatarWidget: AvatarWidgetDataBean
) {
    val widgetId: String
        get() = avatarWidget.id
}
