/*
 * Holds a view's position, size, optional image URL and delay, with the URL and delay kept private
 * and read only through their getters.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.param

/**
 * 视图位置信息，包括图片地址
 */
data class ViewLocationParams(
    var left: Int = 0,  // 距离左边距离
    var top: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    private var srcImgUrl: String? = null,
    private var delay: Long = 0
) {
    fun getSrcImgUrl(): String? {
        return srcImgUrl
    }

    fun getDelay(): Long {
        return delay
    }

    /**
     * Declared in the class body, so it is left out of the data class's equals, hashCode, copy and
     * toString.
     */
    private var visible = false

    fun isVisible(): Boolean {
        return visible
    }

    companion object {

    }
}
