/*
 * Wraps an off-screen framebuffer whose only color attachment is a GLTexture, so scenes can be
 * drawn into a texture and read back as a Bitmap. resize, called directly or through resizeAndRun,
 * must run first: it frees any earlier framebuffer and texture, creates new ones and attaches
 * width×height RGBA storage. withViewport draws into that texture, and toBitmap or readIntoBitmap
 * copy it out through a temporary framebuffer. Every call needs a current GL context on the
 * calling thread.
 */
package com.ralbetec.jalnoren.color.gl.base

import android.graphics.Bitmap
import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.IntBuffer

class GLFrameBuffer {
    private var framebufferId = 0
    private val texture = GLTexture()

    private var width = 1
    private var height = 1

    /**
     * Filled by create, so withViewport restores the viewport that was active at the last resize,
     * not the one active when withViewport is called.
     */
    private val viewport = IntBuffer.allocate(4)

    // 保存 Viewport 信息
    private fun getViewportX() = viewport.array()[0]
    private fun getViewportY() = viewport.array()[1]
    private fun getViewportWidth() = viewport.array()[2]
    private fun getViewportHeight() = viewport.array()[3]

    fun getTextureId(): Int = texture.getId()



    /**
     * Only resize calls this, after release has zeroed the texture handle, so generate makes a
     * fresh texture name.
     */
    private fun create() {
        // 存储当前视口大小
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport)

        // 创建纹理
        this.texture.generate()

        // 创建 FBO
        val fbos = IntArray(1)
        GLES20.glGenFramebuffers(1, fbos, 0)
        framebufferId = fbos[0]
    }


    private fun bind() {
        if (framebufferId == 0) return

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId)
    }


    private fun unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }


    /**
     * Both ids are zeroed, so a second call issues no GL deletes.
     */
    fun release() {
        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, intArrayOf(framebufferId), 0)
            framebufferId = 0
        }

        texture.delete()
    }


    /**
     * The block runs only when storage was just recreated. E.g. the first call on a new instance
     * always runs it, and a repeat call with the same size does nothing.
     */
    fun resizeAndRun(width: Int, height: Int, block: () -> Unit) {
        if (framebufferId == 0 || this.width != width || this.height != height) {
            resize(width, height)
            block()
        }
    }


    /**
     * Order matters. The framebuffer is bound before glFramebufferTexture2D so the attachment
     * lands on it, and the texture gets its filter, wrap and empty storage before it is attached.
     * The method ends with framebuffer 0 bound and returns this for chaining.
     */
    fun resize(width: Int, height: Int): GLFrameBuffer {
        this.width = width
        this.height = height

        // 释放旧 FBO 纹理
        release()

        // 创建 FBO
        create()

        // 绑定
        bind()

        // 配置纹理
        texture.bind().setFilter().setWrap()
            .texImage2D(width, height)
        texture.unbind()

        // 绑定纹理到 FBO
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER,
            GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D,
            texture.getId(),
            0
        )

        // 解绑
        unbind()

        return this
    }

    //不改变宽高，只刷新texture
    fun withViewport(block: () -> Unit) {
        // bind fb
        bind()

        // reset viewport
        GLES20.glViewport(0, 0, width, height)

        // run
        block()

        // unbind fb
        unbind()

        // unbind has already bound framebuffer 0. The saved viewport is reapplied only if it
        // differs from (0,0,width,height); e.g. a saved 1080×1920 viewport around a 1024×1024
        // buffer is restored.
        if (getViewportX() != 0 || getViewportY() != 0
            || getViewportWidth() != width
            || getViewportHeight() != height
        ) {
            // revert viewport
            GLES20.glViewport(
                getViewportX(),
                getViewportY(),
                getViewportWidth(),
                getViewportHeight()
            )
        }
    }


    /**
     * Attaches the texture and a width×height depth renderbuffer to a temporary framebuffer, then
     * reads the pixels as RGBA bytes; glReadPixels returns the bottom row first.
     */
    fun toBitmap(): Bitmap? {
        // Save the previous bound framebuffer binded, to restore it after
        val previousFramebuffer = IntArray(1)
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0)

        //Create framebuffer to read from
        val frameBuffers = IntArray(1)
        GLES20.glGenFramebuffers(1, frameBuffers, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0])

        val renderBuffers = IntArray(1)
        GLES20.glGenRenderbuffers(1, renderBuffers, 0)
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBuffers[0])
        GLES20.glRenderbufferStorage(
            GLES20.GL_RENDERBUFFER,
            GLES20.GL_DEPTH_COMPONENT16, width, height
        )


        //Attach to FBO
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D, texture.getId(), 0
        )
        GLES20.glFramebufferRenderbuffer(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
            GLES20.GL_RENDERBUFFER, renderBuffers[0]
        )

        GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        // Uses 4 bytes per pixel, e.g. 1,048,576 bytes for 512×512; rewind makes
        // copyPixelsFromBuffer start at byte 0.
        val pixelBuffer = ByteBuffer.allocateDirect(width * height * 4)
        pixelBuffer.position(0)
        GLES20.glReadPixels(
            0, 0, width,
            height,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE, pixelBuffer
        )
        pixelBuffer.rewind()
        //Creating result bitmap
        try {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(pixelBuffer)
            return bitmap
        } catch (error: Error) {
            error.printStackTrace()
        } finally {
            // Runs on every path, so the temporaries are deleted and the caller's framebuffer is
            // bound again.
            GLES20.glDeleteRenderbuffers(1, renderBuffers, 0)
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0)
            GLES20.glBindFramebuffer(
                GLES20.GL_FRAMEBUFFER,
                previousFramebuffer[0]
            )
        }

        return null
    }


    /**
     * Performs the same read as toBitmap but into the caller's bitmap, which should be
     * width×height ARGB_8888. Exceptions from copyPixelsFromBuffer propagate after the finally
     * block cleans up.
     */
    fun readIntoBitmap(bitmap: Bitmap) {
        // Save the previous bound framebuffer binded, to restore it after
        val previousFramebuffer = IntArray(1)
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFramebuffer, 0)

        //Create framebuffer to read from
        val frameBuffers = IntArray(1)
        GLES20.glGenFramebuffers(1, frameBuffers, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0])

        val renderBuffers = IntArray(1)
        GLES20.glGenRenderbuffers(1, renderBuffers, 0)
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderBuffers[0])
        GLES20.glRenderbufferStorage(
            GLES20.GL_RENDERBUFFER,
            GLES20.GL_DEPTH_COMPONENT16, width, height
        )


        //Attach to FBO
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
            GLES20.GL_TEXTURE_2D, texture.getId(), 0
        )
        GLES20.glFramebufferRenderbuffer(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
            GLES20.GL_RENDERBUFFER, renderBuffers[0]
        )

        GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER)
        val pixelBuffer = ByteBuffer.allocateDirect(width * height * 4)
        pixelBuffer.position(0)
        GLES20.glReadPixels(
            0, 0, width,
            height,
            GLES20.GL_RGBA,
            GLES20.GL_UNSIGNED_BYTE, pixelBuffer
        )
        pixelBuffer.rewind()
        try {
            bitmap.copyPixelsFromBuffer(pixelBuffer)
        } finally {
            GLES20.glDeleteRenderbuffers(1, renderBuffers, 0)
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0)
            GLES20.glBindFramebuffer(
                GLES20.GL_FRAMEBUFFER,
                previousFramebuffer[0]
            )
        }
    }
}
