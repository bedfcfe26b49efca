/*
 * Contract for switching the visible tab to the one identified by columnId.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.ifs

interface ISwitchTab {
    fun switchTab(columnId: String)
}
