/*
 * An empty singleton object that holds no state or behaviour.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.report

object OrderProcessReport
