package com.ralbetec.jalnoren.recommend.overseas.base.event

/**
 * Package game prices changed; the page named [pageName] reloads its list.
 */
data class PackageGamePriceRefreshEvent(val pageName: String)
