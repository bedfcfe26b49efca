/*
 * Renders a texture like TextureShader but flips the texture y coordinate in the vertex shader,
 * for sampling framebuffer textures.
 */
package com.ralbetec.jalnoren.color.core.shader

/**
 * Replaces only the vertex source; the fragment shader and drawing come from TextureShader.
 */
open class FboTextureShader : TextureShader() {

    // 纹理坐标 y 轴翻转
    override val vertexSource: String
        get() = """
            precision highp float;
            attribute vec4 aPosition;
            attribute vec2 aTextureCoordinate;
            uniform mat4 uMatrix;
            varying vec2 vTexCoordinate;
            void main() {
                gl_Position = uMatrix * aPosition;
                vTexCoordinate = vec2(aTextureCoordinate.x, 1.0 - aTextureCoordinate.y);
            }
        """.trimIndent()

}
