/*
 * Shows a queue of popup builders one after another inside the owner's lifecycle coroutine scope.
 * Callers add builders with chained calls, then call start(), which evaluates each builder and
 * shows it when its condition holds, calling the start hook before the first builder and the end
 * hook at the end. The list is emptied as the chain runs. XPopupBuilder suspends until its popup
 * is dismissed, so the chain waits for it, while addChain entries return as soon as their launch
 * lambda runs.
 */
package com.ralbetec.jalnoren.color.ui.popup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.xpopup.core.PopupCallBack
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * @Desc 弹窗链式调用
 */
class PopupChainKt(
    private val owner: LifecycleOwner
) : LifecycleEventObserver {

    /**
     * 条件判断结果
     * @property condition 是否显示
     * @property extra 额外信息
     */
    data class ConditionResult(
        val condition: Boolean,
        val extra: Any? = null
    )

    // 抽象构造器：封装条件检查+弹窗创建
    abstract class PopupBuilder {
        /**
         * 判断是否显示弹窗,返回ConditionResult包含是否显示和额外信息
         */
        abstract suspend fun evaluate(): ConditionResult

        /**
         * 根据evaluate结果处理弹窗是否显示,ConditionResult是evaluate返回的结果，可利用extra提供额外信息
         */
        abstract suspend fun show(conditionResult: ConditionResult)

        /**
         * 是否停止执行chain，默认不停止
         */
        open suspend fun shouldStop(): Boolean = false
    }

    // 弹窗链列表
    private val popups = ArrayList<PopupBuilder>()
    /**
     * Runs at most once per start() call, and only if the list holds at least one builder.
     */
    private var onChainStart: () -> Unit = {}
    private var onChainEnd: () -> Unit = {}

    init {
        owner.lifecycle.addObserver(this)
    }

    /**
     * 添加弹窗回调
     * @param condition 是否应该显示弹窗，返回的ConditionResult可带额外信息
     * @param launch 弹窗，launch执行后，PopupChain会继续执行下一个弹窗，如果需要等待弹窗消失再继续，需要在调用时等待
     */
    fun addChain(condition: suspend () -> ConditionResult, launch: () -> Unit): PopupChainKt {
        // show ignores conditionResult and returns right after launch(), so the chain moves on at
        // once.
        val builder = object : PopupBuilder() {
            override suspend fun evaluate(): ConditionResult {
                return condition()
            }

            override suspend fun show(conditionResult: ConditionResult) {
                launch()
            }
        }
        popups.add(builder)
        return this@PopupChainKt
    }

    /**
     * 添加弹窗
     */
    fun addPopup(popupBuilder: PopupBuilder): PopupChainKt {
        popups.add(popupBuilder)
        return this@PopupChainKt
    }

    fun setOnChainEnd(block: () -> Unit): PopupChainKt {
        onChainEnd = block
        return this@PopupChainKt
    }

    fun setOnChainStart(block: () -> Unit): PopupChainKt {
        onChainStart = block
        return this@PopupChainKt
    }

    // 启动链
    fun start() {
        owner.lifecycleScope.launch {
            // Set on the first loop pass whatever the condition, so both hooks fire even when no
            // builder's condition holds.
            var isPopupPresent = false
            val iterator = popups.iterator()

            while (iterator.hasNext()) {
                if (!isPopupPresent) {
                    onChainStart()
                    isPopupPresent = true
                }
                // The finally removes the current builder even when evaluate or show throws or the
                // loop breaks. An exception still leaves the coroutine, which skips onChainEnd and
                // clear.
                try {
                    val popup = iterator.next()
                    val conditionResult = popup.evaluate()

                    // shouldStop is asked only after a builder whose condition held has been
                    // shown.
                    if (conditionResult.condition) {
                        popup.show(conditionResult)
                        //检测是否需要停止执行弹窗chain
                        if (popup.shouldStop()) {
                            break
                        }
                    }
                } finally {
                    // 处理过的弹窗（包括不满足条件或出错的）都从链中移除
                    iterator.remove()
                }

            }
            if (isPopupPresent) {
                onChainEnd()
            }
            // Drops builders left over after a stop, so a later start() sees only builders added
            // afterwards.
            popups.clear()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only unregisters the observer; a running chain ends because lifecycleScope is cancelled
        // on destroy.
        if (event == Lifecycle.Event.ON_DESTROY) {
            owner.lifecycle.removeObserver(this)
        }
    }


    // XPopup构造器
    abstract class XPopupBuilder : PopupBuilder() {
        override suspend fun show(conditionResult: ConditionResult) {
            // A null popup skips this step and the chain continues.
            val pop = createPopup(conditionResult) ?: return
            return suspendCancellableCoroutine { continuation ->
                val callBack = pop.callBack
                pop.callBack = object : PopupCallBack<BaseXPopup> {
                    override fun onShow(popup: BaseXPopup?) {
                        callBack?.onShow(popup)
                    }

                    override fun onDismiss(popup: BaseXPopup?) {
                        callBack?.onDismiss(popup)
                        // Clearing the wrapper after the first dismiss keeps it from resuming the
                        // continuation a second time.
                        pop.callBack = null
                        continuation.resume(Unit)
                    }
                }
                pop.show()
            }
        }

        /**
         * Returns the popup to show, or null to skip it.
         */
        abstract fun createPopup(conditionResult: ConditionResult): BaseXPopup?
    }

}
