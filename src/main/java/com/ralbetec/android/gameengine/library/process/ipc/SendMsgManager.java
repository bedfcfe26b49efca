package com.ralbetec.android.gameengine.library.process.ipc;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Pair;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.business.ifs.IServiceConnectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a game process's messages to the main process's messenger service. Messages sent before
 * the service is connected wait and go out, in order, once setMessenger hands over the messenger;
 * each listener hears onServiceConnected when its message has gone out.
 */
public class SendMsgManager {
    private static final String TAG = "子包游戏--SendMsgManager";

    private Messenger messenger;
    private final List<Pair<Message, IServiceConnectListener>> pendingMessages = new ArrayList<>();

    public synchronized boolean isConnected() {
        return messenger != null;
    }

    public synchronized void setMessenger(Messenger messenger) {
        this.messenger = messenger;
        if (messenger == null) {
            return;
        }
        List<Pair<Message, IServiceConnectListener>> waiting = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (Pair<Message, IServiceConnectListener> item : waiting) {
            send(item.first, item.second);
        }
    }

    public synchronized void clearPendingMessages() {
        pendingMessages.clear();
    }

    public synchronized void sendMessage(Message msg, IServiceConnectListener listener) {
        if (msg == null) {
            return;
        }
        if (messenger == null) {
            pendingMessages.add(new Pair<>(msg, listener));
            return;
        }
        send(msg, listener);
    }

    private void send(Message msg, IServiceConnectListener listener) {
        try {
            messenger.send(msg);
            if (listener != null) {
                listener.onServiceConnected();
            }
        } catch (RemoteException e) {
            L.d(TAG, "发送消息失败 what=" + msg.what + " " + e);
        }
    }
}
