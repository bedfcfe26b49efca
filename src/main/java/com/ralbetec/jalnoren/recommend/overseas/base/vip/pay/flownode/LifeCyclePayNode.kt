/*
 * Serves as the base for pay nodes tied to a page lifecycle. Construction registers the node as an
 * observer of the owner's lifecycle. Subclasses start requests through subscribeObserver, which
 * keeps each observer. On ON_DESTROY all kept observers are released, the node unregisters and
 * owner becomes null. handle does nothing by default, and isDeferred and isCompleted are plain
 * flags for subclasses.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.flownode

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralbetec.jalnoren.network.IDisposableRelease
import com.ralbetec.jalnoren.network.Transformer
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.network.SimpleObserver
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report.AbsMapReporter
import io.reactivex.Observable

abstract class LifeCyclePayNode(
    owner: LifecycleOwner?,
    val callback: PayNode.Callback?,
    val handler: Handler,
    val mapReporter: AbsMapReporter? = null
): PayNode, LifecycleEventObserver {

    /**
     * 生命周期持有者，页面销毁时置空
     */
    protected var owner: LifecycleOwner? = owner
        private set

    init {
        // With a null owner nothing is registered, so onStateChanged never fires and tracked
        // observers are not released by it.
        owner?.lifecycle?.addObserver(this)
    }

    /**
     * 是否延迟支付
     */
    open var isDeferred = false

    /**
     * 当前节点是否已执行完成
     */
    open var isCompleted = false

    /**
     * The list is typed Any, yet releaseDisposables casts every entry to IDisposableRelease, so
     * only such objects may be added.
     */
    private val disposables = mutableListOf<Any>()

    private fun releaseDisposables() {
        val tempIterator = disposables.iterator()
        while (tempIterator.hasNext()) {
            val tempItem = tempIterator.next()
            (tempItem as IDisposableRelease).release()
            // Removing through the iterator empties the list while walking it, so a second release
            // finds nothing.
            tempIterator.remove()
        }
    }

    override fun handle(chain: PayNode.Chain, input: Bundle) {

    }

    protected fun <T> subscribeObserver(observable: Observable<BaseResponse<T>>, observer: SimpleObserver<T>) {
        // The observer is tracked before subscribing, so a destroy after this call will release
        // it.
        disposables.add(observer)
        observable
            .compose(Transformer.ioToMain())
            .subscribe(observer)
    }

    /**
     * 注册生命周期监听器，使得和页面同步生命周期
     * @param source LifecycleOwner
     * @param event Event
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            releaseDisposables()
            owner?.lifecycle?.removeObserver(this)
            owner = null
        }
    }
}
