/*
 * Forwards system-bar insets from a window's decor view to registered callbacks as two numbers:
 * the top status-bar inset and the bottom navigation-bar inset. A caller attaches through
 * attachToWindow or attachToActivity, which stores the decor view and installs an insets listener
 * on it, then registers callbacks that receive each later inset pass. The stored decor view also
 * lets addCallback push the current values at once, and detach clears the callbacks and removes
 * the listener.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component.page.assist

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt

class EdgeToEdgeAssist {

    private var decorView: View? = null

    /**
     * A set, so adding the same callback twice keeps one entry, though addCallback still notifies
     * it each time.
     */
    private val callbacks by lazy {
        mutableSetOf<OnActivityWindowInsertsCallBack>()
    }

    /**
     * Reads the values through WindowCompatExt from the stored decor view, so a callback added
     * before any inset pass still gets a starting value.
     */
    private fun notifyCurrentInsets(callBack: OnActivityWindowInsertsCallBack) {

        callBack.onInsetsChanged(
            WindowCompatExt.getStatusBarInset(decorView),
            WindowCompatExt.getNavBarInset(decorView)
        )

    }

    /**
     * Same forwarding as onViewInsets; only the logging differs, adding the activity. Example:
     * status-bar insets (0, 63, 0, 0) and navigation-bar insets (0, 0, 0, 126) give
     * onInsetsChanged(63, 126).
     */
    private fun onActivityInsets(activity: FragmentActivity?, assist: EdgeToEdgeAssist, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

        L.d(
            "EdgeToEdgeAssist",
            "activity->statusBars:$statusBarsInsets,${WindowCompatExt.getStatusBarInset()}",
        )
        L.d(
            "EdgeToEdgeAssist",
            "activity->navBars:$navigationBarsInsets,${WindowCompatExt.getNavBarInset()},${activity}",
        )

        assist.callbacks.forEach {
            it.onInsetsChanged(statusBarsInsets.top, navigationBarsInsets.bottom)
        }

        // The insets are returned unchanged, so they are not consumed by this listener.
        return insets
    }

    private fun onViewInsets(assist: EdgeToEdgeAssist, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        // Get the status bar insets.
        val statusBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
        L.d(
            "EdgeToEdgeAssist",
            "view->statusBars:$statusBarsInsets",
        )

        // Get the navigation bar insets.
        val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

        L.d(
            "EdgeToEdgeAssist",
            "view->navBars:$navigationBarsInsets",
        )

        assist.callbacks.forEach {
            it.onInsetsChanged(statusBarsInsets.top, navigationBarsInsets.bottom)
        }

        return insets
    }

    fun addCallback(callBack: OnActivityWindowInsertsCallBack) {
        // Notifying before adding means the callback receives the current values once even if no
        // inset pass follows.
        notifyCurrentInsets(callBack)
        callbacks.add(callBack)
    }

    fun attachToWindow(window: Window?) {
        val decorView = window?.decorView ?: return
        this.decorView = decorView
        // Replaces any listener already set on this decor view.
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { v, insets ->
            onViewInsets(this, v, insets)
        }
    }

    fun attachToActivity(activity: FragmentActivity?) {
        val decorView = activity?.window?.decorView ?: return
        this.decorView = decorView
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { v, insets ->
            onActivityInsets(activity, this, v, insets)
        }
    }

    fun removeCallback(callBack: OnActivityWindowInsertsCallBack) {
        callbacks.remove(callBack)
    }

    fun detach() {
        // Callbacks are cleared even when nothing was attached; the listener is removed only if a
        // decor view was stored.
        callbacks.clear()
        val decorView = decorView ?: return
        ViewCompat.setOnApplyWindowInsetsListener(decorView, null)
        this.decorView = null
    }

}
