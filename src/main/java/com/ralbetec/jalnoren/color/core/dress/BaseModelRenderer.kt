/*
 * Abstract GLSurfaceView renderer base that subclasses complete by supplying a layer factory and
 * their own drawing. On surface creation it sets a white clear color and releases the shared
 * shaders and the framebuffer shader. On resize it sets the viewport, passes the size to the
 * render helper and sizes the offscreen framebuffer. Each frame it only computes the MVP matrix
 * from viewMatrix.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import com.ralbetec.jalnoren.color.core.constant.DrawConstant
import com.ralbetec.jalnoren.color.core.dress.bean.ComponentResBean
import com.ralbetec.jalnoren.color.core.dress.layer.BaseLayer
import com.ralbetec.jalnoren.color.core.dress.shader.ShareShaderHelper
import com.ralbetec.jalnoren.color.core.helper.ColorRenderHelper
import com.ralbetec.jalnoren.color.core.shader.FrameBufferTextureShader
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.atomic.AtomicBoolean
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

/**
 * 模点渲染管理类
 */
abstract class BaseModelRenderer<Layer : BaseLayer>(protected val renderHelper: ColorRenderHelper, protected val glThreadDispatcher: CoroutineDispatcher) : GLSurfaceView.Renderer {

    /**
     * Volatile, so a tree assigned on another thread is seen by the GL thread; LayerTreeMap keeps
     * keys in descending order.
     */
    @Volatile
    protected open var layerTree = LayerTreeMap<Layer>()

    /**
     * 视图矩阵，描述摄像机的位置
     */
    protected val viewMatrix = DrawConstant.DEFAULT_MATRIX.copyOf()

    /**
     * 投影矩阵
     */
    private val projectionMatrix = DrawConstant.DEFAULT_MATRIX.copyOf()

    /**
     * 变换矩阵
     */
    protected val transformMatrix = DrawConstant.DEFAULT_TRANSFORM_MATRIX.copyOf()

    protected val frameBufferShader = FrameBufferTextureShader()

    protected val shareShaderHelper = ShareShaderHelper()

    protected val drawFlag = AtomicBoolean(false)

    /**
     * 按组件资源创建图层
     */
    protected abstract fun createLayer(resBean: ComponentResBean): Layer


    override fun onDrawFrame(gl: GL10?) {
        // Subclasses that call super first get the MVP matrix computed before they draw.
        renderHelper.computeMvpMatrix(viewMatrix)
    }

    override fun onSurfaceChanged(gl: GL10?, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        renderHelper.setViewSize(width, height)
        // The offscreen buffer is twice the view size on each side: a 1080x1920 view gives
        // 2160x3840.
        frameBufferShader.resize(width * 2, height * 2)
    }

    override fun onSurfaceCreated(gl: GL10?, config: EGLConfig?) {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f)
        shareShaderHelper.releaseShaders()
        frameBufferShader.release()
    }
}
