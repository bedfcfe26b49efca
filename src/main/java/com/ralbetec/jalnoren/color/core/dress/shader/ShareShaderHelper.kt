/*
 * Holds one instance of each shader so that layers share them instead of building their own; only
 * textureShader and secondTextureShader are public. One TexManager is shared by the draw and
 * dress-up shaders.
 */
package com.ralbetec.jalnoren.color.core.dress.shader

import com.ralbetec.jalnoren.color.core.dress.TexManager
import com.ralbetec.jalnoren.color.core.pen.shader.BrushMixShader
import com.ralbetec.jalnoren.color.core.pen.shader.BrushShader
import com.ralbetec.jalnoren.color.core.shader.DrawShader
import com.ralbetec.jalnoren.color.core.shader.FboTextureShader
import com.ralbetec.jalnoren.color.core.shader.LineShader
import com.ralbetec.jalnoren.color.core.shader.SingleBlusherShader
import com.ralbetec.jalnoren.color.core.shader.TextureShader

class ShareShaderHelper {
    /**
     * The same TexManager is handed to both DrawShader and DressUpShader.
     */
    private val texManager = TexManager()
    private val drawShader = DrawShader(texManager)
    private val dressUpShader = DressUpShader(texManager)
    private val dressUpColorShader = DressUpColorShader()
    private val materialMixShader = MaterialMixShader()
    private val dressUpMaterialFboShader = FboTextureShader()
    private val singleBlusherShader = SingleBlusherShader()
    val textureShader = TextureShader()
    val secondTextureShader = TextureShader()
    private val lineShader = LineShader()
    private val brushShader = BrushShader()
    private val brushMixShader = BrushMixShader()
    /**
     * A second FboTextureShader, separate from the one used for material output.
     */
    private val blendFboShader = FboTextureShader()

    /**
     * Calls prepare on the line, both texture, draw, brush mix, brush and blend FBO shaders. The
     * dress-up, dress-up color, material mix, material FBO and single blusher shaders are not
     * touched.
     */
    fun releaseShaders() {
        lineShader.prepare()
        textureShader.prepare()
        secondTextureShader.prepare()
        drawShader.prepare()
        brushMixShader.prepare()
        brushShader.prepare()
        blendFboShader.prepare()
    }
}
