/*
 * Adapts a lambda to LoadCallback, passing each onLoad view and url to it unchanged.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import android.widget.ImageView
import com.jalnoren.android.magicimageview.LoadCallback

class LoadCallbackAdapter(
    private val function: (view: ImageView, url: String?) -> Unit
) : LoadCallback {
    override fun onLoad(view: ImageView, url: String) {
        function(view, url)
    }
}
