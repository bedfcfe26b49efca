package com.ralbetec.jalnoren.recommend.overseas.base.event

/**
 * Asks the pages showing the area of [moduleCode] (for example "History_Program") to reload it.
 */
data class PageDataRefreshEvent(val moduleCode: String)
