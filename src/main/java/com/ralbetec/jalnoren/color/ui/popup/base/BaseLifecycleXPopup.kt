/*
 * Gives a popup its own Lifecycle, which follows the host activity's events while the popup is
 * shown and ends in DESTROYED on dismiss. onPopupShow creates a fresh registry and subscribes to
 * the activity. Each forwarded event is first applied to the registry and then passed to a
 * matching open hook that subclasses override. The destroy hook runs once per showing, whether the
 * activity is destroyed first or the popup is dismissed first, because notifyDismiss checks the
 * registry state before calling it.
 */
package com.ralbetec.jalnoren.color.ui.popup.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView

abstract class BaseLifecycleXPopup(protected val activity: FragmentActivity) :
    BaseXPopup(activity), LifecycleOwner, LifecycleEventObserver {

    /**
     * Replaced on every show, because a registry that has reached DESTROYED cannot be moved back
     * out of it for a later showing.
     */
    private var lifecycleRegistry = LifecycleRegistry(this)

    override fun onBindView(popupView: BaseXPopupView) {
    }

    override fun onPopupShow() {
        super.onPopupShow()
        lifecycleRegistry = LifecycleRegistry(this)
        // A new observer is first brought up to the activity's current state. Showing over a
        // resumed activity therefore delivers ON_CREATE, ON_START and ON_RESUME straight away.
        activity.lifecycle.addObserver(this)
    }

    override fun notifyDismiss() {
        super.notifyDismiss()
        // Skipped when the activity's ON_DESTROY has already destroyed the registry and run the
        // hook, so the hook never runs twice.
        if (lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) onLifecycleDestroy()
        // Any exception while moving the registry to DESTROYED is swallowed, so the observer
        // removal below still happens.
        try {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        } catch (ignore: Exception) {

        }
        activity.lifecycle.removeObserver(this)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_ANY and other events fall through to the empty branch.
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                onLifecycleCreate()
            }

            Lifecycle.Event.ON_START -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                onLifecycleStart()
            }

            Lifecycle.Event.ON_RESUME -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                onLifecycleResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                onLifecyclePause()
            }

            Lifecycle.Event.ON_STOP -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                onLifecycleStop()
            }

            Lifecycle.Event.ON_DESTROY -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                onLifecycleDestroy()
                // The activity is gone, so observing stops here. A later notifyDismiss then finds
                // DESTROYED and skips the hook.
                source.lifecycle.removeObserver(this)
                return
            }

            else -> {}
        }
    }

    protected open fun onLifecycleResume() {

    }


    protected open fun onLifecyclePause() {

    }


    protected open fun onLifecycleCreate() {

    }


    protected open fun onLifecycleStart() {

    }


    protected open fun onLifecycleStop() {

    }


    protected open fun onLifecycleDestroy() {

    }
}
