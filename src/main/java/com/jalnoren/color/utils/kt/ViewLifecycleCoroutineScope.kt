package com.jalnoren.color.utils.kt

import android.view.View
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Description：绑定 View 树重新连接状态的协程作用域
 */
class ViewLifecycleCoroutineScope(
    view: View,
    coroutineContext: CoroutineContext
) : CoroutineScope, View.OnAttachStateChangeListener {

    private val hostView: View = view

    override val coroutineContext: CoroutineContext = coroutineContext

    /**
     * Main.immediate reads the attach state on the UI thread, without a dispatch delay when
     * already there.
     */
    fun registerAttachListener(){
        launch(context = Dispatchers.Main.immediate) {
            // A view not attached yet keeps its scope; the listener cancels it at the first detach.
            hostView.addOnAttachStateChangeListener(this@ViewLifecycleCoroutineScope)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        //no opt
    }

    /**
     * Detaching cancels every coroutine in this scope and unregisters the listener, so the scope
     * is finished after the first detach.
     */
    override fun onViewDetachedFromWindow(v: View) {
        coroutineContext.cancel()
        hostView.removeOnAttachStateChangeListener(this@ViewLifecycleCoroutineScope)
    }
}
