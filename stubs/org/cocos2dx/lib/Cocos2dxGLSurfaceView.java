// Stand-in for the Cocos2d-x engine's Java layer (not served by any registry): the GL surface the
// game is drawn on, with the renderer, text input, size and destroy listener the app sets.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.ralbetec.jalnoren.engine.template.ISurfaceViewDestroyListener;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private Cocos2dxEditBox editText;
    private ISurfaceViewDestroyListener destroyListener;
    private int screenWidth;
    private int screenHeight;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setFocusableInTouchMode(true);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        setRenderer(renderer);
    }

    public void setCocos2dxEditText(Cocos2dxEditBox editText) {
        this.editText = editText;
    }

    public void setSurfaceViewDestroyListener(ISurfaceViewDestroyListener listener) {
        this.destroyListener = listener;
    }

    public void setScreenSize(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        if (destroyListener != null) {
            destroyListener.onSurfaceViewDestroy();
        }
    }
}
