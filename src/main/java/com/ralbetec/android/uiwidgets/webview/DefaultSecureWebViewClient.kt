/*
 * Handles the SSL errors that WebView reports by asking the user, in an alert dialog that lists
 * each flagged error type, whether to keep loading. A continue choice records the host together
 * with a SHA-256 fingerprint of the server certificate. A later error with the same pair then
 * proceeds without asking. Cancelling, backing out of the dialog, or having no live activity to
 * show it on cancels the handler. Subclasses can replace the dialog by overriding
 * showSslWarningDialog; it receives both listeners, and these listeners are what proceed or cancel
 * the handler once a dialog is needed.
 */
package com.ralbetec.android.uiwidgets.webview

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalnoren.foundation.ktx.findActivity
import com.jalnoren.foundation.uiwidgets.fixedwebview.R
import java.security.MessageDigest

/**
 * 默认的安全WebViewClient
 */
open class DefaultSecureWebViewClient : WebViewClient() {

    /**
     * Set to true on the first continue choice and never reset; auto-proceed also needs a matching
     * key, so this flag alone never skips the dialog.
     */
    private var sslErrorHandled = false

    /**
     * Holds "host|digest" keys from sslErrorKey, added on each continue choice; the set only grows
     * for the life of this client.
     */
    private val acceptedSslErrorKeys = mutableSetOf<String>()

    /**
     * No-op DialogInterface handed to the cancel listener when no dialog exists, so onSslCancel
     * can still call dismiss on it.
     */
    private val detachedDialog = object : DialogInterface {
        override fun cancel() {}
        override fun dismiss() {}
    }

    /**
     * Keys an error by host and certificate fingerprint; returns null when the URL or host is
     * missing, below Android Q, or when the certificate encoding is unavailable, and a null key
     * means the dialog is always shown.
     */
    private fun sslErrorKey(error: SslError?): String? {
        val url = error?.url ?: return null
        val host = Uri.parse(url).host ?: return null
        // SslCertificate.getX509Certificate exists only from API 29, so older devices never get a
        // key.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val encoded = error.certificate?.x509Certificate?.encoded ?: return null
        // Each byte formats as exactly two lowercase hex digits, negative bytes included, so the
        // 32 digest bytes give 64 characters; a host "a" yields "a|" followed by those 64.
        val digest = MessageDigest.getInstance("SHA-256").digest(encoded).joinToString("") { "%02x".format(it) }
        return "$host|$digest"
    }

    /**
     * If the view, its context or the handler is null, the method returns without calling proceed
     * or cancel.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        view?.context?.let { context ->
            val res = context.resources
            handler?.let {
                val key = sslErrorKey(error)
                // Needs both the flag and a non-null key already in the set; in every other case
                // the dialog is shown again.
                if (sslErrorHandled && key != null && key in acceptedSslErrorKeys) {
                    // The user already chose to continue past an SSL error for this host and certificate
                    it.proceed()
                    return
                }
                // The message is the intro text, a blank line, then one " - " line per flag that
                // hasError reports; several flags give several lines, and a null error leaves only
                // the intro.
                val sb = StringBuilder()
                sb.append(res.getString(R.string.webview_ssl_error_dialog_content))
                sb.append("\n\n")
                error?.let {
                    if (it.hasError(SslError.SSL_UNTRUSTED)) {
                        sb.append(" - ").append(res.getString(R.string.webview_ssl_error_dialog_type_untrusted)).append("\n")
                    }
                    if (it.hasError(SslError.SSL_IDMISMATCH)) {
                        sb.append(" - ").append(res.getString(R.string.webview_ssl_error_dialog_type_idmismatch)).append("\n")
                    }
                    if (it.hasError(SslError.SSL_EXPIRED)) {
                        sb.append(" - ").append(res.getString(R.string.webview_ssl_error_dialog_type_expired)).append("\n")
                    }
                    if (it.hasError(SslError.SSL_NOTYETVALID)) {
                        sb.append(" - ").append(res.getString(R.string.webview_ssl_error_dialog_type_notyetvalid)).append("\n")
                    }
                    if (it.hasError(SslError.SSL_DATE_INVALID)) {
                        sb.append(" - ").append(res.getString(R.string.webview_ssl_error_dialog_type_date_invalid)).append("\n")
                    }
                    if (it.hasError(SslError.SSL_INVALID)) {
                        sb.append(" - ").append(res.getString(R.string.webview_ssl_error_dialog_type_invalid)).append("\n")
                    }
                }

                // Inside these listeners `this` is the client and `it` is the handler; continue
                // stores the key before proceeding, so the next error with the same key skips the
                // dialog.
                this.showSslWarningDialog(context,
                    res.getString(R.string.webview_ssl_error_dialog_title),
                    sb.toString(),
                    DialogInterface.OnClickListener { di, which ->
                        key?.let { k -> acceptedSslErrorKeys.add(k) }
                        onSslContinue(this, it, di, which)
                    },
                    DialogInterface.OnClickListener { di, which -> onSslCancel(this, it, di, which) })
            }
        }
    }

    /**
     * Dismisses first, then sets the flag that onReceivedSslError reads, then lets the load go on.
     */
    private fun onSslContinue(mgr: DefaultSecureWebViewClient, handler: SslErrorHandler, di: DialogInterface, which: Int) {
        di.dismiss()
        mgr.sslErrorHandled = true
        handler.proceed()
    }

    /**
     * Reached from the negative button, from backing out of the dialog, and from the path where
     * there is no activity.
     */
    private fun onSslCancel(mgr: DefaultSecureWebViewClient, handler: SslErrorHandler, di: DialogInterface, which: Int) {
        di.dismiss()
        handler.cancel()
    }

    /**
     * The cancel listener routes a back press or an outside touch to onCancel as BUTTON_NEGATIVE,
     * so closing the dialog without a button still cancels the handler.
     */
    private fun showAlertDialog(context: Context, icon: Int, title: String, message: String, okText: String,
                                onContinue: DialogInterface.OnClickListener, cancelText: String,
                                onCancel: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context)
            .setIcon(icon)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(okText, onContinue)
            .setNegativeButton(cancelText, onCancel)
            .setOnCancelListener { di -> onCancel.onClick(di, DialogInterface.BUTTON_NEGATIVE) }
            .show()
    }

    open fun showSslWarningDialog(context: Context, title: String, message: String,
                                  onContinue: DialogInterface.OnClickListener,
                                  onCancel: DialogInterface.OnClickListener) {
        // A missing, finishing or destroyed activity skips the dialog; the button texts are read
        // before runOnUiThread, which runs at once on the UI thread and posts otherwise.
        val activity = context.findActivity()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            val okText = context.resources.getString(R.string.webview_ssl_error_dialog_continue)
            val cancelText = context.resources.getString(R.string.webview_ssl_error_dialog_cancel)
            activity.runOnUiThread {
                showAlertDialog(context, android.R.drawable.ic_dialog_info,
                    title, message, okText, onContinue, cancelText, onCancel)
            }
        } else {
            // No dialog can be shown, so the error is cancelled right away.
            onCancel.onClick(detachedDialog, DialogInterface.BUTTON_NEGATIVE)
        }
    }
}
