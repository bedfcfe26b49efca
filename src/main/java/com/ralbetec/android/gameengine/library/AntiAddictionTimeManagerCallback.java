/*
 * Forwards anti-addiction events to every Messenger held by GameEngineProcessInfoManager as
 * Message codes. It sends 1101 when a check is required, 1102 when rest has finished, and 1104 on
 * reset. The event's string travels in the Bundle under the key "anti_addiction_type".
 */
package com.ralbetec.android.gameengine.library;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralbetec.android.antiaddiction.IAntiAddictionTimeManagerCallback;
import com.ralbetec.android.gameengine.library.process.GameEngineProcessInfoManager;

import java.util.Collection;

public class AntiAddictionTimeManagerCallback implements IAntiAddictionTimeManagerCallback {
    /**
     * Obtains a separate Message for each messenger and skips null entries. A RemoteException from
     * one messenger is printed without stopping delivery to the rest.
     */
    private void sendAntiAddictionMessage(int what, String type) {
        for (Messenger messenger : (Collection<Messenger>) GameEngineProcessInfoManager.getInstance().getMessengers().values()) {
            if (messenger != null) {
                Message msg = Message.obtain(null, what);
                // An empty type, which onReset passes, sends the message with no Bundle at all.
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
        // The remaining time is sent under the same anti_addiction_type key as a check type.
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
