/*
 * A terminal PayNode: handle ignores the chain and passes only the Bundle to handleInput, so
 * subclasses cannot proceed further.
 */
package com.ralbetec.jalnoren.recommend.overseas.pay.core.flownode

import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode.Chain
import android.os.Bundle
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode

/**
 * Description： 管道的最后一节点
 */
abstract class LastPayNode : PayNode {

    override fun handle(chain: Chain, input: Bundle) {
        handleInput(input)
    }

    abstract fun handleInput(input: Bundle)
}
