/*
 * Abstract base for one drawable component layer, built around a CompResHelper for that component.
 * vertexBuffer starts empty and gets real data only after load() has read the resources and
 * computed vertices against the base size. Texture caching and release both go to the same helper.
 */
package com.ralbetec.jalnoren.color.core.dress.layer

import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import com.ralbetec.jalnoren.color.util.log.IModelLog
import java.nio.FloatBuffer

abstract class BaseLayer(private val resId: ComponentResBean) : IModelLog {

    protected val resHelper = CompResHelper(resId)
    private val resType = resId.level
    private val resName = resId.name

    private var vertices = FloatArray(8)
    protected var vertexBuffer: FloatBuffer = FloatBuffer.allocate(0)
        private set

    /**
     * Returns the bean's level, not a numeric id.
     */
    fun getResId(): Int {
        return resType
    }

    fun getResBean(): ComponentResBean {
        return resId
    }

    fun cacheTextures() = resHelper.cacheTextures()

    /**
     * The order matters: initResource loads the component data first, then computeVertices maps
     * the pixel offset and size into a buffer ready for OpenGL.
     */
    suspend fun load(baseWidth: Int, baseHeight: Int) {
        // 初始化数据
        resHelper.initResource()
        // 计算顶点数据
        vertices = resHelper.computeVertices(baseWidth, baseHeight)
        vertexBuffer = OpenGLHelper.toFloatBuffer(vertices)
    }

    /**
     * Deletes GL textures first, then sends cached bitmaps off to be recycled.
     */
    fun release() {
        resHelper.releaseTextures()
        resHelper.releaseBitmap()
    }

    override fun subTag(): String {
        return "组件:${resHelper.getName()}"
    }
}
