package com.jalnoren.color.net

/**
 * A request that reached the server and came back with a failure code (code, message), or a
 * request that failed on the way (cause).
 */
class ServerException @JvmOverloads constructor(
    val code: String?,
    val msg: String?,
    cause: Throwable? = null
) : Exception(msg, cause)
