/*
 * Draws a full-screen background picture that fills the view while keeping its aspect ratio, by
 * cropping the picture evenly on the side that overflows. On the first prepare call it decodes the
 * drawable into a texture. On each call where the view size differs from the last one, it rebuilds
 * the texture coordinates. Callers run prepare(width, height) first and then draw or
 * drawFullScreen on the GL thread.
 */
package com.ralbetec.jalnoren.color.core.shader

import android.graphics.BitmapFactory
import android.opengl.GLES20
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.gl.base.GLConstant
import com.ralbetec.jalnoren.color.gl.base.GLTexture
import java.nio.FloatBuffer
import kotlin.math.max
import kotlin.math.roundToInt

class BackgroundShader : BaseShader2<RenderParam>() {
    /**
     * Owned by this shader; it is regenerated only on the first prepare, so the texture lives
     * until the shader is discarded.
     */
    private val backgroundTexture = GLTexture()

    /**
     * 1×1 marks that no bitmap has been loaded yet; prepare checks for it to decode the drawable
     * only once.
     */
    private var imageWidth = 1
    private var imageHeight = 1
    /**
     * Starts at 1×1, so the first prepare with a real view size counts as a change and builds the
     * texture coordinates.
     */
    private var viewWidth = 1
    private var viewHeight = 1

    /**
     * Has a side effect: it stores the new size, so it returns true only once for each size
     * change.
     */
    private fun isViewChanged(
        newWidth: Int,
        newHeight: Int
    ): Boolean {

        return if (newWidth == viewWidth && newHeight == viewHeight)
            false
        else {
            viewWidth = newWidth
            viewHeight = newHeight
            true
        }
    }

    override val vertexSource: String
        get() = """
precision highp float;
attribute vec4 aPosition;
attribute vec2 aTextureCoordinate;

varying vec2 vTexCoordinate;

void main() {
    gl_Position = aPosition;
    vTexCoordinate = aTextureCoordinate;
}""".trimIndent()

    override val fragmentSource: String
        get() = """
precision highp float;

uniform sampler2D uTexture;
varying vec2 vTexCoordinate;

void main() {
    vec4 color = texture2D(uTexture, vTexCoordinate);
    gl_FragColor = color;
}""".trimIndent()

    /**
     * This vertex shader declares no uMatrix, so positions go out unchanged whatever matrix is
     * passed; the picture is bound to texture unit 0 and drawn as a four-vertex strip.
     */
    override fun draw(mvpMatrix: FloatArray) {
        super.draw(mvpMatrix)
        program.setTexture("uTexture", backgroundTexture, 0)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        program.useProgram(false)
    }

    fun prepare(width: Int, height: Int) {
        if (imageWidth == 1 && imageHeight == 1) {
            //create texture
            val bitmap = BitmapFactory.decodeResource(
                BBModuleManager.getContext().resources, R.drawable.color_bg_main
            )
            imageWidth = bitmap.width
            imageHeight = bitmap.height
            // Deletes any earlier texture before generating a new one; nearest filtering is used
            // for both minify and magnify.
            backgroundTexture.delete().generate().bind()
                .setWrap()
                .setFilter(GLES20.GL_NEAREST, GLES20.GL_NEAREST)
                .loadBitmap(bitmap)
                .unbind()

            // The pixels have been uploaded to the texture by this point, so the bitmap can be
            // freed.
            bitmap.recycle()
        }

        if (isViewChanged(width, height)) {
            // update texCoords
            textureCoordinateBuffer = buildTexCoords(width, height, imageWidth, imageHeight)
        }

        // Runs on every prepare call, even when nothing changed, and relinks the program through
        // BaseShader2.finish.
        finish()
    }

    fun drawFullScreen() {
        draw(GLConstant.fullScreenMatrix)
    }

    /**
     * Center-crops by moving each texture edge inward. For a 1080×1920 view and a 1080×1080
     * bitmap, scale = max(1, 1.778) = 1.778, drawW = drawH = 1920, padX = (1 − 1080/1920)/2 =
     * 0.21875 and padY = 0, so x runs from 0.21875 to 0.78125.
     */
    private fun buildTexCoords(
        width: Int,
        height: Int,
        bitmapWidth: Int,
        bitmapHeight: Int
    ): FloatBuffer {
        // Each pair is (x, y) for one strip vertex; the order must match the vertex order in
        // GLConstant.
        val tex = floatArrayOf(
            0f, 0f,
            0f, 1f,
            1f, 0f,
            1f, 1f
        )
        val w = width.toFloat()
        val bw = bitmapWidth.toFloat()
        val h = height.toFloat()
        val bh = bitmapHeight.toFloat()
        val scale = max(w / bw, h / bh)
        val drawW = (bw * scale).roundToInt()
        val drawH = (scale * bh).roundToInt()
        val padX = (1 - w / drawW) / 2f
        val padY = (1 - h / drawH) / 2f

        // Pads are added on the 0 edges and subtracted on the 1 edges, which keeps the sampled
        // area centred.
        tex[0] += padX
        tex[1] += padY
        tex[2] += padX
        tex[3] -= padY
        tex[4] -= padX
        tex[5] += padY
        tex[6] -= padX
        tex[7] -= padY

        return OpenGLHelper.toFloatBuffer(tex)
    }
}
