/*
 * Gives each order pay node a shared, nullable callback for reporting outcomes.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.flownode

import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.PayNode

abstract class IOrderPayNode(val callback: PayNode.Callback?) : PayNode
