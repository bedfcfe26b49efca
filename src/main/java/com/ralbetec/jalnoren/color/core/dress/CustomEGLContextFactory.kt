/*
 * Creates and destroys GLSurfaceView's EGL context, asking for client version 2 with no shared
 * context.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.egl.EGLDisplay

/**
 * 创建 OpenGL ES 2.0 上下文的 EGLContextFactory
 */
class CustomEGLContextFactory : GLSurfaceView.EGLContextFactory {
    override fun createContext(
        egl: EGL10, display: EGLDisplay?, eglConfig: EGLConfig?
    ): EGLContext {
        // The attribute list holds key/value pairs ended by EGL_NONE, so the client version key is
        // paired with 2.
        return egl.eglCreateContext(
            display, eglConfig, EGL10.EGL_NO_CONTEXT, intArrayOf(
                getClientVersionAttr(), 2, EGL10.EGL_NONE
            )
        )
    }

    override fun destroyContext(egl: EGL10?, display: EGLDisplay?, context: EGLContext?) {
        // When egl is null, no destroy call is made.
        egl?.eglDestroyContext(display, context)
    }
}
