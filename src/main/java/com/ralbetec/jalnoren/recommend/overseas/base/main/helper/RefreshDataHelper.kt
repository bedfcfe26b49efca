/*
 * Holds three process-wide flags for the page, header and list, all starting true, and
 * resetRefreshFlags sets all three back to true at once.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

class RefreshDataHelper {

    companion object {

        @JvmStatic
        var shouldRefreshPage = true

        @JvmStatic
        var shouldRefreshHeader = true

        @JvmStatic
        var shouldRefreshList = true

        fun resetRefreshFlags() {
            shouldRefreshPage = true
            shouldRefreshHeader = true
            shouldRefreshList = true
        }
    }
}
