package com.ralbetec.jalnoren.engine.template;

/**
 * Told when the engine's surface view is destroyed.
 */
public interface ISurfaceViewDestroyListener {

    void onSurfaceViewDestroy();
}
