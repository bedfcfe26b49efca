package com.jalnoren.android.magicimageview.glidex.core

import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.module.AppGlideModule

/**
 * This class aims to disable creating and using [ConnectivityMonitor] for all
 * active targets.
 */
abstract class OptimizeAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // The builder's connectivity monitor factory is replaced only when this flag is on;
        // otherwise Glide keeps its default.
        if (NoConnectivityMonitorFactory.isEnabled) {
            builder.setConnectivityMonitorFactory(NoConnectivityMonitorFactory())
        }
    }
}
