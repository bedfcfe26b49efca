/*
 * Compiles a vertex and fragment shader pair into a GLES 2.0 program the first time any public
 * operation needs it, then uploads uniforms, textures and vertex attributes to that program. Every
 * public setter and lookup goes through ensureInitialized, which runs compileAndLink
 * (compileShader twice, then createProgram) and, only if linking succeeded, fills both location
 * maps by listing the program's active attributes and uniforms. Later lookups read those maps and
 * query GL only on a miss. The shader and program ids are shared state: release deletes them, and
 * relink builds them again.
 */
package com.ralbetec.jalnoren.color.gl.base

import android.opengl.GLES20
import android.util.Log
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.IntBuffer

/**
 * 功能描述:OpenGl对象帮助类
 * 　- 着色器程序
 * 　　- 纹理
 * 　　- 缓冲区
 * 　　- 全部使用完毕后需调用【#release】进行清理
 */
open class ShaderProgram constructor(
    private val vertexShaderSource: String,
    private val fragmentShaderSource: String
) {
    /**
     * Set by compileAndLink; true only when both shaders compiled and the program linked, and only
     * then are the location maps preloaded.
     */
    private var linked = false

    /**
     * -1 means no usable program: before the first build, after a failed build, or after release.
     */
    private var programId: Int = -1

    private var vertexShaderId = -1
    private var fragmentShaderId = -1

    /**
     * Cleared after the first build whether or not it succeeded, so a failed build is not retried
     * on later calls; release does not set it back.
     */
    private var needsInit: Boolean = true

    /**
     * Scratch color reused by setColor.
     */
    private val colorVector = GLColor()

    /**
     * Collects compile and link logs from every build attempt and is never cleared, so a relink
     * logs earlier messages again.
     */
    private var errorLog = ""

    /**
     * Caches each name's location; filled from the active variables after linking and extended by
     * lookups.
     */
    private val attributeLocations: MutableMap<String, Int> = LinkedHashMap()

    private val uniformLocations: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Reused output buffers for loadAttributes and loadUniforms; being shared, they are not meant
     * for calls from several threads at once.
     */
    private val sizeBuffer: IntBuffer = createIntBuffer(1)
    private val typeBuffer: IntBuffer = createIntBuffer(1)

    /**
     * Only checks the cache and does not trigger a build, so it is false for every name before the
     * program is first used.
     */
    fun hasAttribute(name: String): Boolean = attributeLocations.containsKey(name)
    fun hasUniform(name: String): Boolean = uniformLocations.containsKey(name)

    /**
     * Unbinds any program and deletes both shaders and the program; the location maps keep their
     * entries.
     */
    fun release() {
        GLES20.glUseProgram(0)
        GLES20.glDeleteShader(vertexShaderId)
        GLES20.glDeleteShader(fragmentShaderId)
        GLES20.glDeleteProgram(programId)

        vertexShaderId = -1
        fragmentShaderId = -1
        programId = -1
    }

    fun getAttributeLocation(name: String): Int {
        ensureInitialized()

        // -1 marks a cache miss; on a miss GL is queried and the result is cached, and a result of
        // 0 or below throws.
        var location = attributeLocations[name] ?: -1
        if (location == -1) {
            location = GLES20.glGetAttribLocation(programId, name)
            if (location <= 0) {
                throw IllegalArgumentException("Attribute $name not found")
            }
            attributeLocations[name] = location
        }
        return location
    }

    fun getUniformLocation(name: String): Int {
        ensureInitialized()

        // -2 marks a miss here because GL itself returns -1 for an unknown uniform; such a result
        // throws, so only valid locations are cached.
        var location = uniformLocations[name] ?: -2
        if (location == -2) {
            location = GLES20.glGetUniformLocation(programId, name)
            if (location < 0) {
                throw IllegalArgumentException("Uniform $name not found")
            }
            uniformLocations[name] = location
        }
        return location
    }

    /**
     * glUniform calls act on the program currently in use, so useProgram(true) must come before
     * this and the other setters.
     */
    fun setFloat(name: String, value: Float) {
        ensureInitialized()
        GLES20.glUniform1f(getUniformLocation(name), value)
    }

    fun setInt(name: String, value: Int) {
        ensureInitialized()
        GLES20.glUniform1i(getUniformLocation(name), value)
    }

    fun setVec2(name: String, value: FloatArray) {
        ensureInitialized()
        GLES20.glUniform2fv(getUniformLocation(name), 1, value, 0)
    }

    fun setVec4(name: String, value: FloatArray) {
        ensureInitialized()
        GLES20.glUniform4fv(getUniformLocation(name), 1, value, 0)
    }

    /**
     * Selects unit textureOffset (1 gives GL_TEXTURE1) and unbinds its 2D texture; no sampler
     * uniform is changed.
     */
    fun activateTextureUnit(textureOffset: Int) {
        ensureInitialized()
        GLES20.glActiveTexture(textureOffset + GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
    }

    /**
     * Runs the same build as ensureInitialized, but every time it is called; the new ids replace
     * the stored ones.
     */
    fun relink() {
        compileAndLink()
        if (linked) {
            loadAttributes()
            loadUniforms()
        }
        needsInit = false
        Log.e("OpenGL", "err = $errorLog")
    }

    /**
     * The ARGB int is loaded into colorVector and its values are sent as a vec4.
     */
    fun setColor(name: String, color: Int) {
        ensureInitialized()
        colorVector.setFromArgb(color)
        setVec4(name, colorVector.toValues())
    }

    /**
     * transpose is false, so the array must be column-major, as Matrix4.values is.
     */
    fun setMatrix4(name: String, matrix: FloatArray) {
        ensureInitialized()
        GLES20.glUniformMatrix4fv(getUniformLocation(name), 1, false, matrix, 0)
    }


    /**
     * Binds the texture and points the sampler at the same unit: with offset 2 the texture goes to
     * GL_TEXTURE2 and the sampler is set to 2.
     */
    fun setTextureId(name: String, texture: Int, textureOffset: Int) {
        ensureInitialized()
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureOffset)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture)
        setSamplerUnit(name, textureOffset)
    }

    /**
     * Same as setTextureId, except that GLTexture.bind does the binding on the active unit.
     */
    fun setTexture(name: String, texture: GLTexture, textureOffset: Int) {
        ensureInitialized()
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureOffset)
        texture.bind()
        setSamplerUnit(name, textureOffset)
    }

    fun setFloatUniform(name: String, value: Float) {
        ensureInitialized()
        GLES20.glUniform1f(getUniformLocation(name), value)
    }

    /**
     * The value is a unit index (0 for GL_TEXTURE0), not a texture id.
     */
    fun setSamplerUnit(name: String, value: Int) {
        ensureInitialized()
        GLES20.glUniform1i(getUniformLocation(name), value)
    }

    /**
     * Enables the array and points it at client memory, which GL reads from the buffer's current
     * position at draw time; a stride of 0 means tightly packed.
     */
    fun setVertexAttribute(
        name: String,
        size: Int,
        type: Int,
        normalized: Boolean,
        stride: Int,
        buffer: Buffer
    ) {
        ensureInitialized()
        val location = getAttributeLocation(name)
        GLES20.glEnableVertexAttribArray(location)
        GLES20.glVertexAttribPointer(location, size, type, normalized, stride, buffer)
    }

    fun useProgram(enable: Boolean = true) {
        ensureInitialized()
        if (enable) {
            GLES20.glUseProgram(programId)
        } else {
            GLES20.glUseProgram(0)
        }
    }

    /**
     * Deferring the build to first use keeps GL calls out of the constructor.
     */
    private fun ensureInitialized() {
        if (this.needsInit) {
            compileAndLink()
            if (linked) {
                loadAttributes()
                loadUniforms()
            }
            this.needsInit = false
            Log.e("OpenGL", "err = $errorLog")
        }
    }

    /**
     * Both shaders are compiled even if the first one fails; on any failure linked stays false and
     * programId keeps its old value.
     */
    private fun compileAndLink() {
        vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource)
        fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource)

        if (vertexShaderId == -1 || fragmentShaderId == -1) {
            linked = false
            return
        }

        programId = createProgram()
        if (programId == -1) {
            linked = false
            return
        }
        linked = true
    }

    /**
     * On a link failure the log is appended, the program is deleted and -1 is returned; the
     * shaders keep their ids so release can delete them.
     */
    private fun createProgram(): Int {
        val program = GLES20.glCreateProgram()
        if (program == -1) {
            return -1
        }
        GLES20.glAttachShader(program, vertexShaderId)
        GLES20.glAttachShader(program, fragmentShaderId)

        GLES20.glLinkProgram(program)

        // A fresh buffer is used here, so sizeBuffer is left untouched.
        val linkStatus = createIntBuffer(1)
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus)
        if (linkStatus[0] == GLES20.GL_FALSE) {
            errorLog += GLES20.glGetProgramInfoLog(program)
            GLES20.glDeleteProgram(program)
            return -1
        }
        return program
    }

    private fun loadAttributes() {
        // clear() sets the position back to 0, so the count is written at index 0, where it is
        // read below.
        sizeBuffer.clear()

        GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_ATTRIBUTES, sizeBuffer)
        // A count of 0 returns early; otherwise indices 0 to count-1 are queried.
        when (val attributeCount = sizeBuffer[0]) {
            0 -> return
            else -> (0 until attributeCount).forEach {
                sizeBuffer.clear()
                // Size is set back to 1 before each query; only the returned name is kept, and the
                // size and type results are dropped.
                sizeBuffer.put(0, 1)
                typeBuffer.clear()
                val attributeName = GLES20.glGetActiveAttrib(programId, it, sizeBuffer, typeBuffer)
                // An active index is not a location, so the location is looked up again by name.
                val location = GLES20.glGetAttribLocation(programId, attributeName)
                attributeLocations[attributeName] = location
            }
        }
    }

    private fun loadUniforms() {
        sizeBuffer.clear()
        GLES20.glGetProgramiv(programId, GLES20.GL_ACTIVE_UNIFORMS, sizeBuffer)
        // Same walk as loadAttributes, over the active uniforms.
        when (val uniformCount = sizeBuffer.get(0)) {
            0 -> return
            else -> (0 until uniformCount).forEach {
                sizeBuffer.clear()
                sizeBuffer.put(0, 1)
                typeBuffer.clear()
                val uniformName = GLES20.glGetActiveUniform(programId, it, sizeBuffer, typeBuffer)
                val location = GLES20.glGetUniformLocation(programId, uniformName)
                uniformLocations[uniformName] = location
            }
        }
    }

    /**
     * Returns the shader id or -1; GL's 0 for a failed create is mapped to -1, so callers test a
     * single value.
     */
    private fun compileShader(type: Int, shaderCode: String): Int {
        val status = createIntBuffer(1)
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) {
            return -1
        }
        GLES20.glShaderSource(shader, shaderCode)
        GLES20.glCompileShader(shader)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status)
        if (status.get(0) == GLES20.GL_FALSE) {
            val shaderLog = GLES20.glGetShaderInfoLog(shader)
            val shaderType = if (type == GLES20.GL_VERTEX_SHADER) {
                "Vertex"
            } else {
                "Fragment"
            }
            // The prefix shows which stage failed; any type other than vertex is labelled
            // Fragment.
            errorLog += "$shaderType shader:\n$shaderLog"
            GLES20.glDeleteShader(shader)
            return -1
        }
        return shader
    }

    /**
     * One int needs 4 bytes; the buffer is direct and in native order so GL can read and write it
     * in place.
     */
    private fun createIntBuffer(numInts: Int): IntBuffer {
        val byteBuffer = ByteBuffer.allocateDirect(numInts * 4)
        byteBuffer.order(ByteOrder.nativeOrder())
        return byteBuffer.asIntBuffer()
    }
}
