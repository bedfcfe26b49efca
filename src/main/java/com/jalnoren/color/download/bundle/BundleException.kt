package com.jalnoren.color.download.bundle

/**
 * 自定义 Bundle 异常
 *
 */
class BundleException : RuntimeException {
    /**
     * Constructs a new `BundleException` that includes the current stack trace.
     */
    constructor() : super()

    /**
     * Constructs a new `BundleException` with the current stack trace and the specified detail
     * message.
     *
     * @param detailMessage the detail message for this exception.
     */
    constructor(detailMessage: String?) : super(detailMessage)

    /**
     * Constructs a new `BundleException` with the current stack trace, the specified detail
     * message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    constructor(detailMessage: String?, throwable: Throwable?) : super(
        detailMessage, throwable
    )

    /**
     * Constructs a new `BundleException` with the current stack trace and the specified cause.
     *
     * @param throwable the cause of this exception.
     */
    constructor(throwable: Throwable?) : super(throwable)
}
