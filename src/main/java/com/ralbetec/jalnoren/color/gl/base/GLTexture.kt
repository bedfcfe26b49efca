/*
 * Holds one OpenGL texture name and its target, with handle 0 meaning no texture exists. generate
 * creates a name only while handle is 0, and delete frees it and resets handle to 0. The chained
 * setters and uploads act on whatever texture is currently bound, so bind must come first.
 */
package com.ralbetec.jalnoren.color.gl.base

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils

open class GLTexture(
    glTarget: Int = GLES20.GL_TEXTURE_2D,
    glHandle: Int = 0
) {
    private val target = glTarget
    /**
     * A handle passed in wraps an existing texture, and delete then frees that texture too.
     */
    private var handle = glHandle

    fun getId(): Int = handle

    fun generate(): GLTexture {
        if (handle == 0) {
            val outTexture = IntArray(1)
            GLES20.glGenTextures(1, outTexture, 0)
            handle = outTexture[0]
        }
        return this
    }

    fun bind(): GLTexture {
        if (handle != 0) {
            GLES20.glBindTexture(target, handle)
        }
        return this
    }

    fun unbind() {
        GLES20.glBindTexture(target, 0)
    }


    fun delete(): GLTexture {
        if (handle != 0) {
            val textures = IntArray(1) { handle }
            GLES20.glDeleteTextures(1, textures, 0)
            handle = 0
        }
        return this
    }

    fun setFilter(
        min: Int = GLES20.GL_LINEAR,
        mag: Int = GLES20.GL_LINEAR
    ): GLTexture {
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MIN_FILTER,
            min
        )

        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_MAG_FILTER,
            mag
        )

        return this
    }

    fun setWrap(
        wrapS: Int = GLES20.GL_CLAMP_TO_EDGE,
        wrapT: Int = GLES20.GL_CLAMP_TO_EDGE
    ): GLTexture {
        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_S,
            wrapS
        )

        GLES20.glTexParameteri(
            GLES20.GL_TEXTURE_2D,
            GLES20.GL_TEXTURE_WRAP_T,
            wrapT
        )

        return this
    }

    fun loadBitmap(bitmap: Bitmap): GLTexture {
        GLUtils.texImage2D(target, 0, bitmap, 0)
        return this
    }

    /**
     * Allocates level-0 storage with null data, so the contents are undefined until drawn into;
     * the internal format stays GL_RGBA whatever format is passed.
     */
    fun texImage2D(width: Int, height: Int, format: Int = GLES20.GL_RGBA,  type: Int = GLES20.GL_UNSIGNED_BYTE) {
        GLES20.glTexImage2D(
            target,
            0,
            GLES20.GL_RGBA,
            width,
            height,
            0,
            format,
            type,
            null
        )
    }

}
