/*
 * Callback contract signalling that a page has changed, with no arguments.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.ifs

interface IPageChangeCallback {
    fun onPageChange()
}
