/*
 * Width and height computed for displaying a native ad's asset, both zero by default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad

data class NativeAdAssetsSizeBean(var width: Int = 0, var height: Int = 0)
