/*
 * Signs a user in with a Google ID token through the AndroidX Credential Manager and reports the
 * account id and token, a cancel, or an error message to a GLoginCallBack. signIn first asks only
 * for accounts already authorized for this app. Any failure other than a cancellation makes it
 * retry through loginByNoFilter, which offers every Google account on the device. Both attempts
 * deliver their results on one shared single-thread executor and forward them through
 * Utils.runOnUiThread to parseCredentialResponse or to the callback. The same CancellationSignal
 * is passed to both requests, and its cancel listener also reports onCancel.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.account

import android.content.Context
import android.os.CancellationSignal
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.GLoginCallBack
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.interfaces.IGoogleAccount
import java.util.concurrent.Executors

/**
 * Used as one shared instance from getInstance; it keeps no per-call state, so each call carries
 * its own context, signal and callback.
 */
class GoogleAccountWrapper : IGoogleAccount {
    companion object{
        private  var instance:GoogleAccountWrapper? = null
        /**
         * Single background thread on which Credential Manager delivers results for every request
         * from this class; the handlers only forward work through Utils.runOnUiThread.
         */
        private val callbackExecutor = Executors.newSingleThreadExecutor()
        /**
         * Creates the instance lazily with a check, a class-level lock and a second check, so
         * concurrent first callers do not build two; the return type is nullable although the
         * locked block sets the value before it returns.
         */
        fun getInstance():GoogleAccountWrapper?{
            if (instance == null) {
                synchronized(GoogleAccountWrapper::class.java) {
                    if (instance == null) {
                        instance = GoogleAccountWrapper()
                    }
                }
            }
            return instance
        }


        /**
         * Called from the CancellationSignal listener, which runs on the thread that calls cancel,
         * or at once if the signal is already cancelled when the listener is set.
         */
        private fun notifyCancelOnUiThread(back: GLoginCallBack?) {
            Utils.runOnUiThread {
                notifyCancel(back)
            }
        }

        /**
         * A null callback simply drops the cancel.
         */
        private fun notifyCancel(back: GLoginCallBack?) {
            back?.onCancel()
        }
    }

    /**
     * 处理登录结果
     */
    private fun parseCredentialResponse(result: GetCredentialResponse,callback: GLoginCallBack?) {
        val credential = result.credential
        // Password and passkey credentials are rejected up front, since only a Google ID token
        // supplies the id and token that onSuccess needs.
        if (credential is PublicKeyCredential || credential is PasswordCredential) {
            L.d(GoogleAccountWrapper::class.java.simpleName, "获取google账号数据失败，类型错误")
            callback?.onError("Unexpected type of credential")
            return
        }

        if (credential is CustomCredential) {
            // Only custom credentials of exactly this type are parsed; any other custom type falls
            // through to the shared error report at the end.
            if (credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL") {
                try {
                    // On success the id and idToken go to onSuccess and the method returns, so the
                    // trailing onError runs only on failure paths.
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                    callback?.onSuccess(googleIdTokenCredential.id, googleIdTokenCredential.idToken)
                    return
                } catch (exception: GoogleIdTokenParsingException) {
                    // A parse failure is only logged here; control leaves the if chain and reaches
                    // the single onError below.
                    L.d(GoogleAccountWrapper::class.java.simpleName,"Received an invalid google id token response${exception.message}")
                }
            } else {
                L.d(GoogleAccountWrapper::class.java.simpleName,"Unexpected type of credential")
            }
        } else {
            L.d(GoogleAccountWrapper::class.java.simpleName,"Unexpected type of credential")
        }
        // Every unsuccessful branch ends here, so callers get the same fixed message whatever the
        // cause.
        L.d(GoogleAccountWrapper::class.java.simpleName, "获取google账号数据失败，类型错误")
        callback?.onError("Unexpected type of credential")
    }

    /**
     * 不过滤已经登录过的google 账号
     */
    private fun loginByNoFilter(context: Context,credentialManager: CredentialManager,cancellationSignal: CancellationSignal,callback: GLoginCallBack?) {
        L.d(GoogleAccountWrapper::class.java.simpleName, "NoFilter 开始获取google账号数据")
        // The client id is looked up by resource name at run time; if no such string exists,
        // getIdentifier yields 0 and getString throws Resources.NotFoundException.
        val webClientId = context.getString(context.resources.getIdentifier("default_web_client_id", "string", context.packageName) )

        // Second attempt: filterByAuthorizedAccounts false lists every Google account on the
        // device, not only those that signed in before.
        val googleIdOption = GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(false).setServerClientId(webClientId).setAutoSelectEnabled(true).build()
        val request = GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build()

        val callbackNoFilter = object :
            CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
            override fun onResult(result: GetCredentialResponse) {
                Utils.runOnUiThread{
                    parseCredentialResponse(result,callback)
                }

            }
            override fun onError(e: GetCredentialException) {
                Utils.runOnUiThread{
                    // A cancel ends the flow here; any other error is reported with its message,
                    // or an empty string if that is null, and no further fallback is tried.
                    if (e is GetCredentialCancellationException) {
                        notifyCancel(callback)
                    } else {
                        callback?.onError(e.message.orEmpty())
                    }
                }
               }
        }
        val executor = callbackExecutor
        // Reuses the CancellationSignal from signIn, so one cancel stops whichever attempt is
        // running.
        credentialManager.getCredentialAsync(
            context,
            request,
            cancellationSignal,
            executor,
            callbackNoFilter
        )
    }





    override fun signIn(context: Context,cancellationSignal: CancellationSignal,callBack: GLoginCallBack?){
        val webClientIdRes = context.resources.getIdentifier("default_web_client_id", "string", context.packageName)
        // Registered before any request, so a cancel at any time reports onCancel, separately from
        // the GetCredentialCancellationException path below.
        cancellationSignal.setOnCancelListener {
            notifyCancelOnUiThread(callBack)
        }
        val webClientId = context.getString(webClientIdRes)

        // First attempt limits the choices to accounts already authorized for this client id, so a
        // returning user can be signed in directly.
        val googleIdOption: GetGoogleIdOption = GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(true).setServerClientId(webClientId).setAutoSelectEnabled(true).build()
        val request: GetCredentialRequest = GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build()
        // Created here and passed to loginByNoFilter so that the fallback uses the same manager.
        val credentialManager = CredentialManager.create(context)

        val callback = object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
            override fun onResult(result: GetCredentialResponse) {
                L.d(GoogleAccountWrapper::class.java.simpleName, "获取google账号数据成功")
                Utils.runOnUiThread{
                    parseCredentialResponse(result,callBack)
                }

            }

            override fun onError(e: GetCredentialException) {
                Utils.runOnUiThread{
                    L.d(GoogleAccountWrapper::class.java.simpleName,
                        "获取google账号数据失败，${e.type}_${e.message}")
                    // Example: the user dismisses the sheet and gets onCancel; no authorized
                    // account found (a NoCredentialException) leads to a retry through
                    // loginByNoFilter.
                    if (e is GetCredentialCancellationException) {
                        callBack?.onCancel()
                    } else {
                        loginByNoFilter(context,credentialManager,cancellationSignal,callBack)
                    }
                }
            }
        }

        val executor = callbackExecutor

        // Returns at once; the result arrives later on callbackExecutor.
        credentialManager.getCredentialAsync(
            context,
            request,
            cancellationSignal,
            executor,
            callback
        )


    }



}
