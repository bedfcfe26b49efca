package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay

import android.os.Bundle
import com.ralbetec.jalnoren.network.bean.ErrorEntity

/**
 * 支付流程节点
 */
interface PayNode {

    /**
     * 处理逻辑
     * @param chain Chain 责任链
     * @param input Bundle 输入的数据
     */
    fun handle(chain: Chain, input: Bundle)

    /**
     * 调用责任链的下一条节点
     */
    fun interface Chain {
        // Each chain instance should be proceeded only once. RealFlowChain reports any repeated
        // call instead of running the next node again.
        fun proceed(input: Bundle)
    }

    /**
     * 对外回调能力
     */
    fun interface Callback {
        /**
         * 成功
         * @param params Bundle
         */
        fun onSuccess(params: Bundle)

        /**
         * 失败
         * @param entity ErrorEntity
         */
        fun onError(entity: ErrorEntity) {}
    }

    /**
     * Both methods are no-ops, so subclasses override only the outcome they care about.
     */
    abstract class AbsCallback: Callback {
        override fun onSuccess(params: Bundle) {}

        override fun onError(entity: ErrorEntity) {}
    }

    class ExtraKey {
        companion object
    }

    class Arg {
        companion object
    }

    class Event {
        companion object
    }

}
