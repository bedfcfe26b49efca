/*
 * Wraps a MediaInterface and forwards its playback callbacks, also reporting some of them to a
 * native view listener. Error code 9999 becomes a render failure on the listener and is not
 * forwarded. Completion first sends event 3 to the listener, then forwards it. Either collaborator
 * may be null, and calls to a null one are skipped.
 */
package com.ralbetec.jalnoren.ad.self.helper.render

import com.ralbetec.jalnoren.ad.core.CoreErrorCode
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.MediaInterface
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil

internal class NativeViewMediaInterface(
    private val mediaInterface: MediaInterface?,
    private val nativeViewCallback: IBaseNativeViewListener?
) : MediaInterface() {

    override fun onPrepared(duration: Int, remainDuration: Int) {
        mediaInterface?.onPrepared(duration, remainDuration)
    }

    override fun onUpdated(remainDuration: Int) {
        mediaInterface?.onUpdated(remainDuration)
    }

    override fun onError(what: Int, extra: Int) {
        // 9999 marks a failure of the system media player; it is reported as a render failure
        if (what == 9999) {
            LogUtil.e { "OwnNativeViewRender VideoHelper mediaPlay system error" }
            nativeViewCallback?.onAdRenderFail(
                CoreErrorCode.renderFail,
                CoreErrorCode.getErrorMessage(CoreErrorCode.renderFail)
            )
        } else {
            // Any other error code goes only to the wrapped interface, never to the listener.
            mediaInterface?.onError(what, extra)
        }
    }

    override fun onComplete(duration: Int) {
        // The listener is notified before the wrapped interface, so it sees completion first.
        nativeViewCallback?.onEventCallBack(3)
        mediaInterface?.onComplete(duration)
    }
}
