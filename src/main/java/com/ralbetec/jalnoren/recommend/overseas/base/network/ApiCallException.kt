package com.ralbetec.jalnoren.recommend.overseas.base.network

/**
 * Carries either a server message or the exception that caused the failure.
 */
class ApiCallException : Exception {
    constructor(message: String) : super(message)

    constructor(cause: Throwable) : super(cause)
}
