/*
 * Hides the error back image in the activity's current web fragment when the observed lifecycle
 * reaches ON_START. It then unregisters itself, so it acts once per registration.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.webview

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.jalnoren.recommend.overseas.R

internal class WebErrorBackObserver(private val activity: BaseWebViewActivity<*>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_START == event) {
            activity.fragment?.view?.findViewById<ImageView>(R.id.error_back_imgview)
                ?.visibility = View.GONE

            // Without this removal, the observers added on each resume would pile up on the same
            // view lifecycle.
            source.lifecycle.removeObserver(this)
        }
    }
}
