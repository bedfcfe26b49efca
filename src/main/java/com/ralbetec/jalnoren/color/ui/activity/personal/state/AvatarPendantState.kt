package com.ralbetec.jalnoren.color.ui.activity.personal.state

/**
 * Items are untyped, and the list defaults to empty.
 */
data class AvatarPendantState(val list: List<Any> = emptyList<Any>())
