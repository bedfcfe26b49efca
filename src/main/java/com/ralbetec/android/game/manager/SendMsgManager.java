/*
 * Keeps one Messenger to the main process and a FIFO queue of messages waiting for it. Every
 * public method is synchronized on the instance, so the queue and the messenger change together
 * and sendMsg, setMessenger, disconnected and destroy never interleave. A message either goes out
 * at once, waits until a non-null messenger arrives, or ends with its listener's onDisconnect.
 */
package com.ralbetec.android.game.manager;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Pair;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.interfaces.IServiceConnectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a mini-program process's messages to the main process's messenger service. Messages sent
 * before the service is connected wait and go out, in order, once setMessenger hands over the
 * messenger. When the connection drops, the listeners of the messages still waiting hear
 * onDisconnect.
 */
public class SendMsgManager {
    private static final String TAG = "自研--SendMsgManager";

    private Messenger messenger;
    /**
     * Each waiting message is paired with its listener, which may be null; the ArrayList keeps
     * send order.
     */
    private final List<Pair<Message, IServiceConnectListener>> pendingMessages = new ArrayList<>();

    public synchronized boolean checkMessenger() {
        return messenger != null;
    }

    public synchronized void setMessenger(Messenger messenger) {
        this.messenger = messenger;
        // Setting null only drops the messenger; waiting messages stay queued for the next
        // non-null one.
        if (messenger == null) {
            return;
        }
        // Copying first keeps the iteration intact even if a listener called from send re-enters
        // sendMsg on this thread, which the reentrant lock allows; such a call sends at once
        // because messenger is now non-null.
        List<Pair<Message, IServiceConnectListener>> waiting = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (Pair<Message, IServiceConnectListener> item : waiting) {
            send(item.first, item.second);
        }
    }

    public synchronized void sendMsg(Message msg, IServiceConnectListener listener) {
        // A null message is ignored, and its listener hears nothing.
        if (msg == null) {
            return;
        }
        if (messenger == null) {
            // The queue has no size limit.
            pendingMessages.add(new Pair<>(msg, listener));
            return;
        }
        send(msg, listener);
    }

    /**
     * Only the queue is touched: each waiting message is dropped and its listener told once, while
     * messenger keeps its value.
     */
    public synchronized void disconnected() {
        List<Pair<Message, IServiceConnectListener>> waiting = new ArrayList<>(pendingMessages);
        pendingMessages.clear();
        for (Pair<Message, IServiceConnectListener> item : waiting) {
            if (item.second != null) {
                item.second.onDisconnect();
            }
        }
    }

    /**
     * Unlike disconnected, this drops waiting messages without calling their listeners.
     */
    public synchronized void destroy() {
        pendingMessages.clear();
        messenger = null;
    }

    /**
     * Reached only with the lock held and messenger non-null. A RemoteException is logged with the
     * message's what and reported to the listener as a disconnect, and the message is neither
     * retried nor queued again.
     */
    private void send(Message msg, IServiceConnectListener listener) {
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            L.d(TAG, "发送消息失败 what=" + msg.what + " " + e);
            if (listener != null) {
                listener.onDisconnect();
            }
        }
    }
}
