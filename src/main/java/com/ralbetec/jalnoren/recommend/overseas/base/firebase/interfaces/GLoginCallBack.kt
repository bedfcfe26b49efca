/*
 * Receives a sign-in result: email and token, a cancellation, or an error message.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces

interface GLoginCallBack {

    fun onSuccess(emailId: String, tokenId: String)

    fun onCancel()

    fun onError(msg: String)
}
