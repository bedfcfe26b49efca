/*
 * Exception that carries a string error code with its message or cause, defaulting to "2000" when
 * none is given.
 */
package com.ralbetec.jalnoren.color.exception

class UploadException : Exception {
    var errCode = "2000"

    constructor() : super() {}
    constructor(errCode: String, message: String?) : super(message) {
        this.errCode = errCode
    }

    constructor(errCode: String, cause: Throwable?) : super(cause) {
        this.errCode = errCode
    }

}
