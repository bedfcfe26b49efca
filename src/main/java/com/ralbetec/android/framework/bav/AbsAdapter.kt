/*
 * Adapts a list of view-holder proxies to a RecyclerView, keeping header and footer proxies in a
 * WrapperList around the real items. Each item's view type is the hash of its proxy class name,
 * cached in proxyCaches; onCreateViewHolder then uses reflection to find the proxy's ViewBinding
 * type argument, inflates it and wraps it. While attached, a grid layout gets a span lookup that
 * gives fixed widget proxies the full row. State restoration starts as PREVENT and switches to
 * ALLOW after the first insert that leaves real items, unless a caller has set a policy. Header
 * and footer edits replace the lists with copies and send the matching notify call.
 */
package com.ralbetec.android.framework.bav

import android.util.SparseArray
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ralbetec.android.framework.bav.click.VhProxyOnClickListener
import com.ralbetec.android.framework.bav.ifs.IVhProxyOnClickListener
import com.ralbetec.android.framework.bav.ifs.IVhProxyRule
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Holds the default header and footer lists used by the constructor; their setters are private, so
 * outside code can only read them.
 */
@Suppress("UNCHECKED_CAST")
abstract class AbsAdapter<T : IVhProxy>(
    headers: List<IVhProxy> = GlobalConfig.defaultHeaders,
    footers: List<IVhProxy> = GlobalConfig.defaultFooters,
    val itemClickCallback: ((View, Int, T) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IVhProxyRule {

    var recyclerView: RecyclerView? = null
        private set

    private var stateRestorePrevented: Boolean = false

    /**
     * Holds the default header and footer lists used by the constructor; their setters are
     * private, so outside code can only read them.
     */
    object GlobalConfig {
        var defaultHeaders: List<IWidgetVhProxy> = emptyList()
            private set
        var defaultFooters: List<IWidgetVhProxy> = emptyList()
            private set
    }

    companion object {
        private val LOG_TAG = AbsAdapter::class.java.simpleName
    }

    /**
     * Maps each view type from getItemViewType to its proxy class so that onCreateViewHolder,
     * which only receives the int, can find the class again.
     */
    protected open val proxyCaches: SparseArray<Class<*>> by lazy { SparseArray() }
    protected open val wrapperList: WrapperList<T> = WrapperList(headers, footers)
    internal val onItemClickListener: IVhProxyOnClickListener<T>? by lazy {
        itemClickCallback?.let { VhProxyOnClickListener(it) }
    }

    init {
        // Calls super directly so that the override below does not set stateRestorePrevented; the
        // flag must stay false so the observer can later switch to ALLOW.
        super.setStateRestorationPolicy(StateRestorationPolicy.PREVENT)
    }

    private fun applySpanSizeLookup(layoutManager: RecyclerView.LayoutManager?) {
        if (layoutManager !is GridLayoutManager) return
        // With spanCount 3, a widget proxy returns 3 and fills the row, a position past the list
        // returns 1, and any other item takes its span from resolveSpanSize.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (isFixedViewType(position)) return layoutManager.spanCount
                val item: IVhProxy = wrapperList.getOrNull(position) ?: return 1
                return resolveSpanSize(item, position)
            }
        }
    }

    /**
     * Puts back the default span lookup on detach so that the layout manager keeps no lookup tied
     * to this adapter's list.
     */
    private fun resetSpanSizeLookup(layoutManager: RecyclerView.LayoutManager?) {
        (layoutManager as? GridLayoutManager)?.apply {
            spanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private fun restoreStateRestorationPolicy() {
        // Switches to ALLOW only while the policy is still the one set in init; any call to
        // setStateRestorationPolicy sets stateRestorePrevented, and that explicit choice is kept.
        if (stateRestorationPolicy == StateRestorationPolicy.PREVENT && !stateRestorePrevented) {
            stateRestorationPolicy = StateRestorationPolicy.ALLOW
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // This observer removes itself after the first insert that leaves real items in the list.
        // Until then, such as after a header insert, the policy stays PREVENT.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (!wrapperList.isRealListEmpty) {
                    restoreStateRestorationPolicy()
                    unregisterAdapterDataObserver(this)
                }
            }
        })
        // Runs after recyclerView is assigned, because the lookup reads recyclerView.adapter
        // through resolveSpanSize.
        applySpanSizeLookup(recyclerView.layoutManager)
    }

    public override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        resetSpanSizeLookup(recyclerView.layoutManager)
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    public override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? WrapperViewHolder<*, *>)?.recycle()
    }

    /**
     * A position counts as fixed when its item is an IWidgetVhProxy; an out-of-range position
     * yields null and is not fixed.
     */
    protected open fun isFixedViewType(position: Int): Boolean {
        return wrapperList.getOrNull(position) is IWidgetVhProxy
    }

    fun getProxyClass(item: IVhProxy): Class<*> {
        return item.getVhProxyClazz()
    }

    fun getItemSpanSize(item: IVhProxy): Int {
        // Items that do not implement IVhSpanSize take one span.
        return (item as? IVhSpanSize)?.getSpanSize() ?: 1
    }

    /**
     * When this adapter is wrapped by another adapter that implements IVhProxyRule, that adapter
     * decides the class; otherwise the item's own getVhProxyClazz is used.
     */
    private fun resolveProxyClass(item: IVhProxy): Class<*> {
        val curAdapter = recyclerView?.adapter
        return when {
            curAdapter === this -> getViewHolderClass(item)
            curAdapter is IVhProxyRule -> curAdapter.getViewHolderClass(item)
            else -> getProxyClass(item)
        }
    }

    /**
     * Picks the rule source the same way as resolveProxyClass, but asks for getViewType, which in
     * this class returns the item's span size.
     */
    private fun resolveSpanSize(item: IVhProxy, position: Int): Int {
        val curAdapter = recyclerView?.adapter
        return when {
            curAdapter === this -> getViewType(item, position)
            curAdapter is IVhProxyRule -> curAdapter.getViewType(item, position)
            else -> getItemSpanSize(item)
        }
    }

    override fun setStateRestorationPolicy(strategy: StateRestorationPolicy) {
        // Records that the caller chose a policy so that restoreStateRestorationPolicy will not
        // overwrite it.
        stateRestorePrevented = true
        super.setStateRestorationPolicy(strategy)
    }

    override fun getViewHolderClass(data: IVhProxy): Class<*> {
        return getProxyClass(data)
    }

    override fun getViewType(data: IVhProxy, position: Int): Int {
        return getItemSpanSize(data)
    }

    override fun getItemCount(): Int {
        return wrapperList.size
    }

    /**
     * Scratch fields shared by createViewHolder; they are reset at the start of each call and hold
     * only the state of the current class walk.
     */
    private var bindingClass: Class<*>? = null
    private var superGenericType: Type? = null
    private var superClass: Class<*>? = null

    // Walks up the proxy's superclasses to find the ViewBinding type argument and inflates it.
    private fun createViewHolder(vhProxyClass: Class<*>, parent: ViewGroup): RecyclerView.ViewHolder {
        // For a proxy declared as extending AbsVhProxy<Bean, ItemFooBinding>, the first generic
        // superclass has the arguments Bean and ItemFooBinding; Bean is not a ViewBinding, so the
        // walk stops with ItemFooBinding.
        bindingClass = null
        superGenericType = vhProxyClass.genericSuperclass
        superClass = vhProxyClass.superclass
        while (superClass != null) {
            if (superGenericType is ParameterizedType) {
                (superGenericType as ParameterizedType).actualTypeArguments.forEach {
                    val argument = (it as? Class<*>) ?: return@forEach
                    try {
                        if (bindingClass == null && ViewBinding::class.java.isAssignableFrom(argument)) {
                            bindingClass = argument
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            if (bindingClass != null) {
                break
            }
            // Moves one level up so that proxies extending an intermediate subclass still reach
            // the class that declares the binding argument.
            superGenericType = superClass?.genericSuperclass
            superClass = superClass?.superclass
        }
        if (bindingClass == null) {
            throw TypeCastException("not find view binding class")
        }
        // Calls the static inflate(LayoutInflater, ViewGroup, boolean) of the generated binding
        // class with attachToParent false, which leaves adding the view to the RecyclerView.
        val viewBinding = bindingClass!!.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.java
        )
            .invoke(null, LayoutInflater.from(parent.context), parent, false) as ViewBinding
        // The proxy class needs a public no-argument constructor; the new proxy instance builds
        // the ViewHolder around the binding.
        return (vhProxyClass.getConstructor().newInstance() as AbsVhProxy<IVhProxy, ViewBinding>).wrap(viewBinding, this)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view type is always cached in getItemViewType before RecyclerView asks for a holder;
        // if the type is missing, this throws.
        return (proxyCaches[viewType])?.let {
            createViewHolder(it, parent)
        } ?: kotlin.run {
            throw IllegalArgumentException("can't find vhProxy")
        }
    }


    override fun getItemViewType(position: Int): Int {
        val proxyClass = resolveProxyClass(wrapperList[position])
        // The view type is the class name's hashCode, so every item with the same proxy class
        // shares one type and its recycled holders.
        return proxyClass.name.hashCode().also {
            if (proxyCaches.indexOfKey(it) < 0) {
                proxyCaches.put(it, proxyClass)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as WrapperViewHolder<*, *>).bind(wrapperList[position], position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        // An empty payload list means a full rebind, so the call goes to the two-argument
        // overload.
        if (payloads.isNotEmpty()) {
            (holder as WrapperViewHolder<*, *>).bindWithPayloads(wrapperList[position], position, payloads)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    open fun addHeader(vhProxy: IWidgetVhProxy, index: Int) {
        if (wrapperList.headers.contains(vhProxy)) {
            return
        }
        // A proxy that is already present is ignored; an index below 0 or past the end appends, so
        // with two headers, index 5 places the proxy third.
        wrapperList.headers.toMutableList().also {
            if (index < 0 || index > it.size) {
                it.add(vhProxy)
            } else {
                it.add(index, vhProxy)
            }
            wrapperList.headers = it
            // The notified position is the proxy's index in the whole wrapped list, after the new
            // headers have been set.
            notifyItemInserted((wrapperList as List<IVhProxy>).indexOf(vhProxy))
        }
    }

    open fun removeHeader(index: Int) {
        if (wrapperList.headers.isEmpty()) {
            return
        }
        if (index >= 0 && index < wrapperList.headers.size) {
            removeHeaderAt(index)
        }
    }

    open fun removeHeader(vhProxy: IWidgetVhProxy) {
        val headers = wrapperList.headers
        if (headers.isEmpty()) {
            return
        }
        // If the proxy is not a header, indexOf returns -1, and removeHeaderAt ignores that index.
        removeHeaderAt(headers.indexOf(vhProxy))
    }

    private fun removeHeaderAt(index: Int) {
        val headers = wrapperList.headers
        if (index < 0 || headers.isEmpty()) {
            return
        }
        headers.toMutableList().run {
            removeAt(index)
            wrapperList.headers = this
            // The header index is sent as the adapter position, as removeAllHeader does when it
            // clears the range starting at 0.
            notifyItemRemoved(index)
        }
    }

    open fun addFooter(vhProxy: IWidgetVhProxy, index: Int = -1) {
        if (wrapperList.footers.contains(vhProxy)) {
            return
        }
        wrapperList.footers.toMutableList().also { footers ->
            if (index < 0 || index > footers.size) {
                footers.add(vhProxy)
            } else {
                footers.add(index, vhProxy)
            }
            wrapperList.footers = footers
            notifyItemInserted((wrapperList as List<IVhProxy>).indexOf(vhProxy))
        }
    }

    private fun removeFooterAt(vhProxy: IWidgetVhProxy, index: Int) {
        val footers = wrapperList.footers
        if (index < 0 || footers.isEmpty()) {
            return
        }
        footers.toMutableList().run {
            removeAt(index)
            // The adapter position is looked up before the footers are replaced, because
            // afterwards the proxy is no longer in the list.
            val vhIndex = (wrapperList as List<IVhProxy>).indexOf(vhProxy)
            wrapperList.footers = this
            notifyItemRemoved(vhIndex)
        }
    }

    open fun removeFooter(index: Int) {
        if (wrapperList.footers.isEmpty()) {
            return
        }
        if (index >= 0 && index < wrapperList.footers.size) {
            // The footer at this index is looked up here so that removeFooterAt can find its
            // adapter position.
            val vhProxy = wrapperList.footers[index] as IWidgetVhProxy
            removeFooterAt(vhProxy, index)
        }
    }

    open fun removeFooter(vhProxy: IWidgetVhProxy) {
        val footers = wrapperList.footers
        if (footers.isEmpty()) {
            return
        }
        removeFooterAt(vhProxy, footers.indexOf(vhProxy))
    }

    open fun removeAllHeader() {
        wrapperList.headers.also {
            if (it.isEmpty()) return
            val size = it.size
            wrapperList.headers = emptyList()
            notifyItemRangeRemoved(0, size)
        }
    }

    open fun removeAllFooter() {
        wrapperList.footers.also {
            if (it.isEmpty()) return
            val size = it.size
            // The start position is read before clearing, while the first footer can still be
            // found in the wrapped list.
            val start = wrapperList.indexOf(it.first())
            wrapperList.footers = emptyList()
            notifyItemRangeRemoved(start, size)
        }
    }

    /**
     * Returns a snapshot of the real items without headers or footers, so later changes to the
     * list do not show in it.
     */
    val itemsCopy: List<T> get() = wrapperList.realList.toList()

    /**
     * Counts only the headers, although footers are fixed items too.
     */
    val totalFixedCount: Int
        get() = wrapperList.headersSize

}
