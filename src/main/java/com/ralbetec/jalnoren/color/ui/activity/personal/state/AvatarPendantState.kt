package com.ralbetec.jalnoren.color.ui.activity.personal.state

import com.ralbetec.jalnoren.color.ui.activity.personal.adapter.AvatarWidgetItem

/**
 * The pendant items; the list defaults to empty.
 */
data class AvatarPendantState(val list: List<AvatarWidgetItem> = emptyList())
