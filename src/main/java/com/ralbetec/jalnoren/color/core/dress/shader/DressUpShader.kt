package com.ralbetec.jalnoren.color.core.dress.shader

import com.ralbetec.jalnoren.color.core.dress.TexManager
import com.ralbetec.jalnoren.color.core.shader.DrawShader

/**
 * Fill shader of the dress-up layers: the bucket fill of DrawShader, sharing its TexManager with
 * the helper's drawShader.
 */
class DressUpShader(texManager: TexManager) : DrawShader(texManager)
