package com.ralbetec.jalnoren.color.core.sticker.shader

import com.ralbetec.jalnoren.color.core.shader.BaseShader

/**
 * 绘制贴纸的Shader
 *
 */
@Deprecated("已经用Step代替了")
open class StickerShader : BaseShader()
