/*
 * Inflates a layout resource for a BaseInitActivity inside its lifecycleScope and passes the
 * resulting View to a suspend callback. With inflateAsync it uses AsyncLayoutInflater and turns
 * that callback into a coroutine result on the main dispatcher; otherwise it inflates
 * synchronously with View.inflate and no parent.
 */
package com.jalnoren.color.base.activity.owner

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.base.activity.BaseInitActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 异步加载资源的视图
 */
class LazyInflater(
    private val activity: BaseInitActivity,
    private val inflateAsync: Boolean = true
) {

    private val inflater = AsyncLayoutInflater(activity)

    private suspend fun inflateLayoutInternal(@LayoutRes layoutResID: Int) = withContext(Dispatchers.Main) {
        val contentParent = activity.findViewById<ViewGroup>(android.R.id.content)
        // The coroutine waits here until AsyncLayoutInflater's callback fires; the content frame
        // only supplies layout params, so the view is not attached here.
        suspendCoroutine<View> {
            inflater.inflate(layoutResID, contentParent) { view, _, _ ->
                it.resume(view)
            }
        }
    }


    /**
     * 加载ContentView
     */
    fun inflateContentView(@LayoutRes layoutResID: Int, success: suspend (View) -> Unit) {
        activity.lifecycleScope.launch {
            val contentView: View
            if (!inflateAsync) {
                contentView = View.inflate(activity, layoutResID, null)
            } else {
                contentView = inflateLayoutInternal(layoutResID)
            }
            success(contentView)
        }
    }
}
