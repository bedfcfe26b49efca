/*
 * Each callback picks one what code and hands its string to sendAntiAddictionMessage. That method
 * builds and sends a separate Message for each messenger ProcessInfoManager holds.
 */
package com.ralbetec.android.game;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralbetec.android.antiaddiction.IAntiAddictionTimeManagerCallback;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;

/**
 * Forwards anti-addiction events to every mini-program process messenger. Codes: 1101 check
 * required, 1102 left time changed, 1104 time reset (the same codes the package-game engine's
 * callback sends).
 */
public class AntiAddictionTimeManagerCallback implements IAntiAddictionTimeManagerCallback {

    private void sendAntiAddictionMessage(int what, String type) {
        for (Messenger messenger : ProcessInfoManager.getDefault().getMessengerMap().values()) {
            if (messenger != null) {
                Message msg = Message.obtain(null, what);
                // An empty type, as onReset passes, sends the bare code with no Bundle.
                if (!TextUtils.isEmpty(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("anti_addiction_type", type);
                    msg.setData(bundle);
                }
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRestFinished(String leftTime) {
        // The left-time string travels under the anti_addiction_type key, the same key
        // onCheckRequired uses for its type.
        sendAntiAddictionMessage(1102, leftTime);
    }

    @Override
    public void onReset() {
        sendAntiAddictionMessage(1104, "");
    }

    @Override
    public void onCheckRequired(String type) {
        sendAntiAddictionMessage(1101, type);
    }
}
