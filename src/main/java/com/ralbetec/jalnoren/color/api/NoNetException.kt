/*
 * Runtime exception for when the network is unavailable, offering the four standard
 * RuntimeException constructor forms.
 */
package com.ralbetec.jalnoren.color.api

/**
 * 当网络不可用时，将抛出此异常。
 */
class NoNetException : RuntimeException {

    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
