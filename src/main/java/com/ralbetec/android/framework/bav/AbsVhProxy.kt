/*
 * An abstract per-item proxy that a RecyclerView adapter wraps into a WrapperViewHolder and drives
 * through bind calls and attach/detach hooks. wrap stores the binding, context and owning adapter,
 * then registers a listener that forwards window attach and detach to onViewAttached and
 * onViewDetached. Each bind stores the item and re-reads the adapter from the ViewHolder's
 * bindingAdapter, unwrapping IWrapperAdapter. Assigning adapter fires the observable delegate,
 * which sets or clears throttled click listeners on clickViewList. wrap must run before bind or
 * clickViewList because vBinding is lateinit, and setViewHolder must run before bind, or adapter
 * is reset to null.
 */
package com.ralbetec.android.framework.bav

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jalnoren.foundation.ktx.setOnGlobalThrottleClickListener
import com.ralbetec.android.framework.bav.ifs.IWrapperAdapter
import kotlin.properties.Delegates

/**
 * RecyclerView ViewHolder 的业务基类。
 *
 * @param T 对应的数据类型，必须实现 [IVhProxy]
 * @param VB 对应的 ViewBinding 类型
 */
abstract class AbsVhProxy<T : IVhProxy, VB : ViewBinding> : IViewHolder<T> {

    /**
     * Stays null until setViewHolder; while null, position is -1 and each bind resets adapter to
     * null.
     */
    private var viewHolder: RecyclerView.ViewHolder? = null

    protected lateinit var context: Context

    /**
     * ViewBinding 对象，在 [wrap] 时赋值
     */
    protected lateinit var vBinding: VB

    /**
     * Only the bind methods change this, and updateClickListeners reads it to skip IWidgetVhProxy
     * items.
     */
    protected var data: T? = null
        private set

    // 可点击的控件，子类可复写，默认为根布局
    protected open val clickViewList: List<View> by lazy { listOf(vBinding.root) }

    /**
     * VB is erased, so this cast checks nothing; a binding of the wrong type fails later, where VB
     * members are used.
     */
    @Suppress("UNCHECKED_CAST")
    fun wrap(vb: ViewBinding, ownAdapter: AbsAdapter<*>): WrapperViewHolder<T, VB> {
        vBinding = vb as VB
        context = vb.root.context
        // This assignment already installs click listeners from ownAdapter; data is still null
        // here, so the IWidgetVhProxy check cannot skip it.
        adapter = ownAdapter
        return WrapperViewHolder(this@AbsVhProxy, vb).also { addAttachStateListener() }
    }

    /**
     * Open so subclasses can replace or extend the attach handling.
     */
    open fun addAttachStateListener() {
        vBinding.root.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                this@AbsVhProxy.onViewAttached()
            }

            override fun onViewDetachedFromWindow(v: View) {
                this@AbsVhProxy.onViewDetached()
            }
        })
    }

    /** 绑定数据，并同步当前所属的 Adapter */
    open fun bind(data: T, position: Int) {
        this.data = data
        // Re-reading on every bind follows the holder into whichever adapter now binds it; the
        // observable fires even when the adapter is unchanged, so the listener is set again.
        syncAdapterFromBinding()
    }

    /** 带 payloads 绑定数据，同 [bind] */
    open fun bindWithPayloads(data: T, position: Int, payloads: List<Any>) {
        this.data = data
        syncAdapterFromBinding()
    }

    /** ViewHolder 被回收时调用 */
    open fun onRecycled() {
    }

    /** View 附着到窗口时调用 */
    open fun onViewAttached() {
    }

    /** View 从窗口分离时调用 */
    open fun onViewDetached() {
    }

    // region adapter properties

    /**
     * 所属的 Adapter，变化时按需更新点击监听
     */
    protected var adapter: AbsAdapter<*>? by Delegates.observable<AbsAdapter<*>?>(null) { _, oldValue, newValue ->
        updateClickListeners(oldValue, newValue)
    }

    /**
     * Wrapping adapters expose their inner adapter, so the onItemClickListener comes from the
     * adapter that owns the data.
     */
    private fun syncAdapterFromBinding() {
        val bindingAdapter = viewHolder?.bindingAdapter
        // 包装类 Adapter 取其内部真正的 Adapter
        val currentAdapter = if (bindingAdapter is IWrapperAdapter) {
            bindingAdapter.getWrappedAdapter()
        } else {
            bindingAdapter
        }
        // A null binding adapter, or one that is not an AbsAdapter, gives null and removes the
        // click listeners.
        adapter = currentAdapter as? AbsAdapter<*>
    }

    /**
     * 按需更新 ClickListeners
     * @param oldAdapter 原 adapter
     * @param newAdapter 新 adapter
     */
    private fun updateClickListeners(oldAdapter: AbsAdapter<*>?, newAdapter: AbsAdapter<*>?) {
        // data is assigned before the sync in bind, so this check sees the item being bound.
        if (data is IWidgetVhProxy) {
            return
        }

        val oldListener = oldAdapter?.onItemClickListener
        val newListener = newAdapter?.onItemClickListener
        // When both listeners are null nothing is done, and the views keep any listener set
        // elsewhere.
        when {
            oldListener == null && newListener != null -> {
                clickViewList.forEach { view ->
                    view.setOnGlobalThrottleClickListener(listener = newListener)
                }
            }

            // Reassigned even when it is the same listener object, because the delegate gives no
            // way to tell.
            oldListener != null && newListener != null -> {
                clickViewList.forEach { view ->
                    view.setOnGlobalThrottleClickListener(listener = newListener)
                }
            }

            oldListener != null && newListener == null -> {
                clickViewList.forEach { view ->
                    view.setOnClickListener(null)
                }
            }
        }
    }

    /** ViewHolder 的 bindingAdapterPosition，支持 ConcatAdapter 等包装 */
    protected val position: Int get() = viewHolder?.run { bindingAdapterPosition } ?: -1

    /** Adapter 的 itemCount */
    protected val adapterItemCount: Int get() = adapter?.itemCount ?: 0

    // endregion adapter properties

    // region internal setter

    internal fun setViewHolder(viewHolder: RecyclerView.ViewHolder?) {
        this.viewHolder = viewHolder
    }

    // endregion internal setter
}
