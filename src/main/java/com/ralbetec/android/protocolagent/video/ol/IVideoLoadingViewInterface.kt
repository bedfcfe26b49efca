/*
 * Contract for a loading view that callers can only show or hide.
 */
package com.ralbetec.android.protocolagent.video.ol

interface IVideoLoadingViewInterface{
    fun hideLayout()

    fun showLayout()
}
