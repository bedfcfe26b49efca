/*
 * Supplies the brush effect program's sources, pairing the shared mix vertex shader with the
 * effect fragment shader; both getters read the asset text each time they are accessed.
 */
package com.ralbetec.jalnoren.color.core.pen.shader

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.params.BrushEffectRenderParam
import com.ralbetec.jalnoren.color.core.shader.BaseShader2
import com.ralbetec.jalnoren.color.util.readAssetText

/**
 * 画笔特效shader
 */
class BrushEffectShader : BaseShader2<BrushEffectRenderParam>() {

    override val vertexSource: String get() = BBModuleManager.getContext().readAssetText("gles/brush/mix.vert")

    override val fragmentSource: String get() = BBModuleManager.getContext().readAssetText("gles/brush/effect.frag")
}
