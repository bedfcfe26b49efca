package com.jalnoren.color.graft;

import android.opengl.GLES20;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-ins for the device's EGL and GL driver, so GLSurfaceView's GL thread starts and calls the
 * app's renderer under Robolectric. Android's EGL classes load outside Robolectric's sandbox, where
 * their natives fail, so GLSurfaceView's EGL helper is replaced: it has no display or context and
 * asks the view's window surface factory for the surface with a stand-in EGL. A test class
 * registers both shadows: {@code @Config(shadows = {GlStandIns.EglHelper.class, GlStandIns.Gles.class})}.
 * Nothing is drawn: GL calls do nothing and read back zeros.
 */
public final class GlStandIns {

    private GlStandIns() {
    }

    /** GLSurfaceView's EGL helper: every step succeeds; the surface comes from the view's factory. */
    @Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
    public static class EglHelper {
        @RealObject
        private Object helper;
        private Egl egl;
        private EGLSurface surface;

        private GLSurfaceView view() {
            return ReflectionHelpers.<WeakReference<GLSurfaceView>>getField(helper, "mGLSurfaceViewWeakRef").get();
        }

        private GLSurfaceView.EGLWindowSurfaceFactory factory() {
            return ReflectionHelpers.getField(view(), "mEGLWindowSurfaceFactory");
        }

        @Implementation
        protected void start() {
            egl = new Egl();
        }

        @Implementation
        protected boolean createSurface() {
            surface = view() == null ? null : factory().createWindowSurface(egl, null, null, view().getHolder());
            return surface != null;
        }

        @Implementation
        protected GL createGL() {
            return null;
        }

        @Implementation
        protected int swap() {
            return 0x3000; // EGL_SUCCESS
        }

        @Implementation
        protected void destroySurface() {
            if (surface != null && view() != null) {
                factory().destroySurface(egl, null, surface);
            }
            surface = null;
        }

        @Implementation
        protected void finish() {
        }
    }

    /**
     * The device's EGL as the window surface factory sees it: a window surface is always made. A
     * class of its own, since Android's EGL object cannot load here (nor EGL10's constants).
     */
    static class Egl implements EGL10 {
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] a) { return new EGLSurface() { }; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
        public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] m) { return false; }
        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int a, int[] v) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] m) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int w) { return null; }
        public EGLDisplay eglGetDisplay(Object d) { return null; }
        public int eglGetError() { return 0x3000; }
        public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int n) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int e, Object b) { return false; }
    }

    /** GL: names for created objects, compiled shaders, linked programs, found variables, complete framebuffers. */
    @Implements(GLES20.class)
    public static class Gles {
        private static int names;

        @Implementation
        protected static int glCreateShader(int type) {
            return ++names;
        }

        @Implementation
        protected static int glCreateProgram() {
            return ++names;
        }

        @Implementation
        protected static void glGenTextures(int n, int[] textures, int offset) {
            generate(n, textures, offset);
        }

        @Implementation
        protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
            generate(n, framebuffers, offset);
        }

        @Implementation
        protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
            generate(n, renderbuffers, offset);
        }

        private static void generate(int n, int[] out, int offset) {
            for (int i = 0; i < n; i++) {
                out[offset + i] = ++names;
            }
        }

        @Implementation
        protected static void glGetShaderiv(int shader, int name, IntBuffer params) {
            params.put(0, name == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
        }

        @Implementation
        protected static void glGetProgramiv(int program, int name, IntBuffer params) {
            params.put(0, name == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
        }

        @Implementation
        protected static int glGetAttribLocation(int program, String name) {
            return 1;
        }

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            return 1;
        }

        @Implementation
        protected static int glCheckFramebufferStatus(int target) {
            return GLES20.GL_FRAMEBUFFER_COMPLETE;
        }
    }
}
