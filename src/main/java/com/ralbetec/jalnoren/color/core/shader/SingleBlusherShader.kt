/*
 * Supplies GLSL sources for a RenderParam shader by reading its vertex and fragment programs as
 * asset text through the module manager's context.
 */
package com.ralbetec.jalnoren.color.core.shader

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.params.RenderParam
import com.ralbetec.jalnoren.color.util.readAssetText

class SingleBlusherShader: BaseShader2<RenderParam>() {
    override val vertexSource: String get() {
        // A getter, so the asset file is read again on every access.
        return BBModuleManager.getContext().readAssetText("gles/blusher_shader.vert")
    }

    override val fragmentSource: String get() {
        return BBModuleManager.getContext().readAssetText("gles/single_blusher_shader.frag")
    }
}
