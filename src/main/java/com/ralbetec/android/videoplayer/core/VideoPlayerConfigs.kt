/*
 * Holds the global render setting that is applied whenever the player switches backend.
 */
package com.ralbetec.android.videoplayer.core

object VideoPlayerConfigs {
    /**
     * 视频渲染方式,默认使用TextureView
     */
    var renderType: RenderType = RenderType.TextureView
}
