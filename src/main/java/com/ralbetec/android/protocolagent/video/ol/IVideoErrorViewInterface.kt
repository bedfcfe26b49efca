/*
 * Contract for an error view that callers can show, hide and query.
 */
package com.ralbetec.android.protocolagent.video.ol

interface IVideoErrorViewInterface {
    fun hideLayout()

    fun isLayoutShown(): Boolean

    fun showLayout()
}
