package com.ralbetec.jalnoren.color.core.pen.shader

import com.ralbetec.jalnoren.color.core.shader.TextureShader

/**
 * Draws brush stamps into the brush framebuffer as textured quads; BrushMixShader then mixes that
 * framebuffer with the colour and the mask.
 */
class BrushShader : TextureShader()
