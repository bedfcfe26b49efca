/*
 * Pairs the flipped-y texture shader with its own FrameBuffer that callers resize, render into and
 * read back as a Bitmap.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.core.FrameBuffer

class FrameBufferTextureShader : FboTextureShader() {

    /**
     * One framebuffer per shader; resize it before render so the target matches the wanted size.
     */
    private val frameBuffer = FrameBuffer()

    fun resize(width: Int, height: Int) {
        frameBuffer.resize(width, height)
    }

    fun render(block: () -> Unit) {
        frameBuffer.renderWith(block)
    }

    fun getBitmap(): Bitmap {
        return frameBuffer.toBitmap()
    }
}
