/*
 * Gives a popup its own Lifecycle, driven by the popup's show and dismiss steps and mirrored from
 * the host activity's start and stop. Binding the view moves it to CREATED, showing registers with
 * the host and resumes it, dismiss pauses it, and notifyDismiss stops observing and destroys it.
 * The registry is then dropped, so a later show builds a fresh one from INITIALIZED.
 */
package com.jalnoren.color.xpopup.core.xpopup

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * 生命周期感知的弹窗基类
 *
 */
abstract class BaseLifecycleXPopup(context: Context) : BaseXPopup(context), LifecycleOwner, LifecycleEventObserver {

    // ==================== Properties ====================

    /**
     * 生命周期注册器（懒加载）
     */
    private var lifecycleRegistry: LifecycleRegistry? = null

    /**
     * 获取生命周期注册器，不存在时创建
     */
    private fun obtainLifecycleRegistry(): LifecycleRegistry {
        // Created on first access, and created again after notifyDismiss clears the field.
        return lifecycleRegistry ?: LifecycleRegistry(this).also { lifecycleRegistry = it }
    }

    // ==================== Lifecycle Methods ====================

    /**
     * 生命周期开始回调
     */
    protected open fun onLifecycleStart() {}

    /**
     * 生命周期停止回调
     */
    protected open fun onLifecycleStop() {}

    // ==================== BaseXPopup Overrides ====================

    override fun notifyDismiss() {
        super.notifyDismiss()

        (context as? FragmentActivity)?.lifecycle?.removeObserver(this)
        // The host observer is removed first, so no host event reaches the registry after
        // ON_DESTROY; clearing the field lets the next show start from a new registry.
        obtainLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        lifecycleRegistry = null
    }

    // ==================== LifecycleOwner Implementation ====================

    override val lifecycle: Lifecycle
        get() = obtainLifecycleRegistry()

    // ==================== BaseXPopup Overrides ====================

    override fun dismiss() {
        obtainLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.dismiss()
    }

    /**
     * Only host start and stop are forwarded, each followed by its matching hook; other host
     * events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                obtainLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_START)
                onLifecycleStart()
            }
            Lifecycle.Event.ON_STOP -> {
                obtainLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                onLifecycleStop()
            }
            else -> {}
        }
    }

    /**
     * Moves the registry to CREATED when the view is bound.
     */
    override fun onBindView(popupView: BaseXPopupView) {
        obtainLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onPopupShow() {
        super.onPopupShow()
        // Observed from show to notifyDismiss: adding replays the host's ON_START before ON_RESUME.
        (context as? FragmentActivity)?.lifecycle?.addObserver(this)
        obtainLifecycleRegistry().handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }
}
