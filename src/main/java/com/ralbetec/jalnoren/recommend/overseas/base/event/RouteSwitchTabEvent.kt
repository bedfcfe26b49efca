/*
 * Holds an optional tab name and index, a push-origin flag and a column id.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.event

data class RouteSwitchTabEvent(val tabName: String? = null, val tabIndex: Int? = null, var isFromPush: Boolean = false,var columnId: String = "")
