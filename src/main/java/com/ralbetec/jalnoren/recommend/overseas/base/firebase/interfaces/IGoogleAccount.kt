/*
 * Starts a sign-in with a context and cancellation signal, reporting through an optional
 * GLoginCallBack.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces

import android.content.Context
import android.os.CancellationSignal

interface IGoogleAccount {
    fun signIn(context: Context, cancellationSignal: CancellationSignal, callBack: GLoginCallBack?)
}
