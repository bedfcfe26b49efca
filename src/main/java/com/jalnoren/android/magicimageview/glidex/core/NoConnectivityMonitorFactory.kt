package com.jalnoren.android.magicimageview.glidex.core

import android.content.Context
import com.bumptech.glide.manager.ConnectivityMonitor
import com.bumptech.glide.manager.ConnectivityMonitorFactory

/**
 * Hands every target a monitor that registers nothing, so no connectivity receiver is created.
 */
class NoConnectivityMonitorFactory : ConnectivityMonitorFactory {

    override fun build(
        context: Context,
        listener: ConnectivityMonitor.ConnectivityListener
    ): ConnectivityMonitor = NoConnectivityMonitor

    private object NoConnectivityMonitor : ConnectivityMonitor {
        override fun onStart() {}

        override fun onStop() {}

        override fun onDestroy() {}
    }

    companion object {
        /**
         * Read by OptimizeAppGlideModule when Glide is built.
         */
        @JvmStatic
        var isEnabled = true
    }
}
