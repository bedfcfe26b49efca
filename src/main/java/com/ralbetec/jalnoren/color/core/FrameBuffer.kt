package com.ralbetec.jalnoren.color.core

import android.graphics.Bitmap
import android.opengl.GLES20.GL_FRAMEBUFFER
import android.opengl.GLES20.GL_VIEWPORT
import android.opengl.GLES20.glBindFramebuffer
import android.opengl.GLES20.glGetIntegerv
import android.opengl.GLES20.glViewport
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import java.nio.IntBuffer

/**
 * FBO 离屏渲染
 *
 * 负责管理 OpenGL 帧缓冲对象，提供将渲染内容绘制到纹理而非屏幕的能力。
 *
 * 使用示例：
 * ```
 * val fbo = FrameBuffer()
 * fbo.resize(1024, 1024)   // 设置 FBO 尺寸
 * fbo.renderWith {
 *     // 在此执行绘制操作，目标变为 FBO 的纹理
 * }
 * val texId = fbo.textureId // 获取渲染结果纹理 ID
 * ```
 */
class FrameBuffer {
    private val textureIds: IntArray = IntArray(1)
    private val framebufferIds: IntArray = IntArray(1)
    private val savedViewport: IntBuffer = IntBuffer.allocate(4)

    private var width: Int = 1
    private var height: Int = 1


    /**
     * GL_VIEWPORT fills the buffer as x, y, width, height, in that order.
     */
    private val viewportHeight: Int get() = savedViewport.array()[3]
    private val viewportX get() = savedViewport.array()[0]
    private val viewportWidth get() = savedViewport.array()[2]
    private val viewportY get() = savedViewport.array()[1]
    val textureId get() = textureIds[0]

    /**
     * The viewport is saved here at resize time, not at each render, and renderWith restores this
     * saved value.
     */
    fun resize(width: Int, height: Int) {
        this.width = width
        this.height = height

        // 删除旧的纹理和 FBO
        val oldTextureId = textureIds[0]
        // An id of 0 means nothing has been created yet, so only positive ids are deleted.
        if (oldTextureId > 0) {
            OpenGLHelper.deleteTexture(oldTextureId)
        }

        val oldFrameBufferId = framebufferIds[0]
        if (oldFrameBufferId > 0) {
            OpenGLHelper.deleteFramebuffer(oldFrameBufferId)
        }

        // 保存当前的 viewport 状态
        glGetIntegerv(GL_VIEWPORT, savedViewport)

        // 创建新的纹理和 FBO，绑定纹理附件
        OpenGLHelper.createFramebuffer(
            framebufferIds,
            textureIds,
            width,
            height
        )
    }

    /**
     * 将纹理内容转换为 Bitmap
     */
    fun toBitmap(): Bitmap {
        // Reads at the size given to the last resize, 1x1 before any resize.
        return OpenGLHelper.readTextureToBitmap(textureId, width, height)!!
    }


    /**
     * 在 FBO 中执行渲染操作
     *
     * 渲染流程：
     * 1. 绑定当前 FBO，使后续绘制操作写入纹理而非默认帧缓冲
     * 2. 设置 viewport 为 FBO 尺寸
     * 3. 执行调用方提供的 [draw] 回调
     * 4. 解绑 FBO，恢复默认帧缓冲
     * 5. 与保存的 viewport 不同时，恢复原始 viewport 状态
     */
    fun renderWith(draw: () -> Unit) {
        // 绑定当前帧缓冲区，将所有渲染内容绘制到 FBO 绑定的纹理
        glBindFramebuffer(GL_FRAMEBUFFER, framebufferIds[0])

        // 设置视口为 FBO 尺寸
        glViewport(0, 0, width, height)

        // 检查帧缓冲区状态
        OpenGLHelper.checkFramebufferStatus()

        // 执行外部传入的绘制逻辑，调用者此时位于 FBO 上下文中
        draw()

        // 解绑帧缓冲，恢复默认屏幕帧缓冲
        glBindFramebuffer(GL_FRAMEBUFFER, 0)

        // 恢复之前保存的 viewport 设置
        if (viewportX != 0 || viewportY != 0 || viewportWidth != width || viewportHeight != height) {
            // Skipped when the saved viewport already equals 0, 0, width, height. For example, a
            // 1024x1024 screen viewport with a 1024x1024 buffer needs no reset.
            glViewport(viewportX, viewportY, viewportWidth, viewportHeight)
        }
    }
}
