/*
 * Base observer whose onAfter hook does nothing once a request ends.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.network

import com.ralbetec.jalnoren.network.BaseObserver

/**
 * <pre>
 *     des  : 自定义观察者，请求结束后不做多余的处理
 * </pre>
 */
abstract class SimpleObserver<T> : BaseObserver<T>() {

    override fun onAfter() {}
}
