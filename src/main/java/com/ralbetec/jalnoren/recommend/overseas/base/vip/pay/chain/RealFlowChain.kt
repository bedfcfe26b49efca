/*
 * Runs an ordered list of PayNode steps as a chain of responsibility. A builder collects the
 * nodes, then execute wraps them in a chain at index 0. proceed hands the node at the current
 * index a new chain pointing one step further, so each node advances the flow by calling proceed
 * on the chain it received. A node that never calls proceed ends the flow there.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.chain

import android.os.Bundle
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode

class RealFlowChain(
    /**
     * 当前节点索引
     */
    private val index: Int,
    /**
     * 全部的节点清单
     */
    private val payNodeList: List<PayNode>
): PayNode.Chain {

    /**
     * 防止重复调用
     */
    private var callCount = 0

    companion object {
        /**
         * 通过这个方法构建责任链的入口
         * @return RealFlowChainBuilder
         */
        fun start(startNode: PayNode) = RealFlowChainBuilder().addNode(startNode)
    }

    override fun proceed(input: Bundle) {
        // Past the last node the call is only logged, so the final node may still call proceed.
        if (index >= payNodeList.size) {
            L.d("Chain has come to end")
            return
        }
        // Pre-increment means the first call makes callCount 1 and runs the node. A second call on
        // the same instance makes it 2 and falls through to the report.
        if (1 >= ++callCount) {
            val newChain = RealFlowChain(index + 1, payNodeList)
            val node = payNodeList[index]
            node.handle(newChain, input)
            return
        }
        // The exception is thrown only to build the reported message with the current node's class
        // name; the caller sees no error.
        try {
            throw IllegalStateException("PayNode can just run once")
        } catch (e: Exception) {
            EventsReporter.reportAppException(
                "RealFlowChain",
                "${payNodeList[index].javaClass.simpleName}流程异常：${e.message}"
            )
        }
    }

    class RealFlowChainBuilder {
        private val payNodes = ArrayList<PayNode>()

        /**
         * 添加不同的支付流程节点
         * @param payNode PayNode
         * @return RealFlowChainBuilder
         */
        fun addNode(payNode: PayNode): RealFlowChainBuilder {
            payNodes.add(payNode)
            return this
        }

        /**
         * 开始执行流程
         * @param input Bundle
         */
        fun execute(input: Bundle?) {
            // An empty builder does nothing; past this check a null input throws
            // NullPointerException at the !! below.
            if (payNodes.isEmpty()) return
            val chain = RealFlowChain(0, payNodes)
            chain.proceed(input!!)
        }
    }
}
