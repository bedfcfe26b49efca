/*
 * Phone-state listener that init registers with the telephony service for call-state changes. It
 * maps the idle, off-hook and ringing states to the matching IVideoPlayCallback methods. release
 * stops listening and drops the callback, so events that arrive late are ignored. Any exception
 * from registering or unregistering is swallowed, which leaves playback running without call
 * events.
 */
package com.ralbetec.android.video.control;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ralbetec.android.video.interfaces.ITelephoneCallControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;

/**
 * <p>描述：实现ITelephoneCallControl接口</p>
 */
public class TelephoneCallControlImpl extends PhoneStateListener implements ITelephoneCallControl {

    private IVideoPlayCallback callback;

    @Override
    public void init(Context context, IVideoPlayCallback videoPlayCallback) {
        this.callback = videoPlayCallback;
        // Uses the application context for the service lookup, so registration does not depend on
        // which context was passed in.
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // If this throws, the error is ignored and no call-state events arrive, although
                // the callback is still stored.
                telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void release(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // LISTEN_NONE removes every listening flag for this listener.
                telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
            } catch (Exception ignored) {
            }
        }
        // Cleared after unregistering; the null checks below turn any late event into a no-op.
        callback = null;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // States other than these three are ignored.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (callback != null) {
                    callback.onCallIdle();
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (callback != null) {
                    callback.onCallOffHook();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                if (callback != null) {
                    callback.onCallRinging();
                }
                break;
            default:
                break;
        }
        // The superclass is called after the callback has been notified.
        super.onCallStateChanged(state, incomingNumber);
    }
}
