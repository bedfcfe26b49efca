/*
 * Supplies asset mix-line shaders only; callers use the base draw or drawWithParam and set
 * uniforms and issue the draw call themselves.
 */
package com.ralbetec.jalnoren.color.core.shader

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.util.readAssetText

class MixLineShader : BaseShader2<RenderParam>() {

    override val vertexSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/mix_line.vert")

    override val fragmentSource: String
        get() = BBModuleManager.getContext().readAssetText("gles/mix_line.frag")
}
