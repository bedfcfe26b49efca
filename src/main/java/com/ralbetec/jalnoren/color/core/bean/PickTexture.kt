/*
 * Models three kinds of picked paint: a solid color, a texture image path with two colors, or a
 * start-to-end gradient.
 */
package com.ralbetec.jalnoren.color.core.bean

sealed class PickTexture {

    data class Color(val color: Int) : PickTexture()

    data class Texture(val path: String, val color: Int, val gradientColor: Int) : PickTexture()

    data class Gradient(val startColor: Int, val endColor: Int) : PickTexture()

}
