/*
 * Loops a PAG animation by rewinding to a start frame whenever playback reaches a frame limit.
 */
package com.jalnoren.color.widgets.pag

import org.libpag.PAGImageView

internal open class PagRepeatAnimationListener : PagAnimationListenerAdapter() {
    private var startFrame = 0
    private var frameLimit: Int? = null

    override fun onAnimationUpdate(pagImageView: PAGImageView) {
        pagImageView.run {
            val current = currentFrame()
            // Without a limit, the last frame index applies: 30 frames give a limit of 29, and
            // reaching it rewinds to frame 0.
            val limit = frameLimit ?: (numFrames() - 1)
            if (current >= limit) {
                setCurrentFrame(startFrame)
            }
        }
    }
}
