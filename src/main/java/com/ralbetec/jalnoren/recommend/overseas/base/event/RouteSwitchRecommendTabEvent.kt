/*
 * Immutable event value holding only a column id string.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.event

data class RouteSwitchRecommendTabEvent(val columnId: String)
