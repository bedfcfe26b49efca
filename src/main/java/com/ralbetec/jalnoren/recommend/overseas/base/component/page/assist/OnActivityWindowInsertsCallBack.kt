/*
 * Receives a status-bar inset and a navigation-bar inset as integers.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component.page.assist

interface OnActivityWindowInsertsCallBack {
    fun onInsetsChanged(statusInset: Int, navInset: Int)
}
