package com.ralbetec.jalnoren.recommend.overseas.base.event

/**
 * Scrolls the resumed page to the area whose id is [areaInfo].
 */
data class RouteAreaInfoPositionEvent(val areaInfo: String)
