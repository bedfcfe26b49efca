/*
 * Three verification outcomes, each carrying an integer code (1, 0, -1), with a predicate testing
 * each.
 */
package com.jalnoren.service.coloring.api.verify.bean

enum class VerifyResult(val code:Int){
    Success(1),
    Failure(0),
    Cancel(-1);

    fun isCancel(): Boolean {
        return this == Cancel
    }

    fun isFailure(): Boolean {
        return this == Failure
    }

    fun isSuccess(): Boolean {
        return this == Success
    }

    companion object
}
