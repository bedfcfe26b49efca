/*
 * Closed choice of rendering view: TextureView or SurfaceView singletons.
 */
package com.ralbetec.android.videoplayer.core

sealed class RenderType {
    object TextureView : RenderType()
    object SurfaceView : RenderType()
}
