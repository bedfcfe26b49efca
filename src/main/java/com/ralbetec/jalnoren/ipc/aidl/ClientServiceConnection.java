/*
 * Handles the binding callbacks for the client side of the main-process channel. On connect it
 * wraps the binder as an IPCChannel and stores it in the manager, then on a worker thread
 * registers this process's callback with all cached tags, links a death recipient and tells the
 * listener on the main thread. A null interface, a died binding, a lost service or any throw
 * during registration all end in the manager's handleDisconnect, which resets the flags and
 * schedules a reconnect.
 */
package com.ralbetec.jalnoren.ipc.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ipc.IPCHelper;

import java.util.HashMap;
import java.util.Map;

class ClientServiceConnection implements ServiceConnection {
    final IpcClientManager manager;
    ClientServiceConnection(IpcClientManager manager) {
        this.manager = manager;
    }
    @Override
    public void onBindingDied(ComponentName name) {
        manager.handleDisconnect();
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        IPCHelper.log("BBIPC", "Service connected");
        // Cleared first, whatever the outcome below, so the pending-bind flag cannot keep later
        // connect() calls waiting.
        manager.isConnecting.set(false);
        IPCChannel service = IPCChannel.Stub.asInterface(binder);
        if (service == null) {
            manager.handleDisconnect();
            return;
        }

        manager.mChannelService = service;
        // 获取当前进程信息
        String currentProcessName = IPCHelper.getProcessName();
        // Same identity rule registerTag uses for an empty name, e.g. pid 1234 with no process
        // name gives "1234_default", so the server keys this client and its tags alike.
        String currentProcessSign = TextUtils.isEmpty(currentProcessName) ? Process.myPid() + "_default":currentProcessName;
        // 异步注册回调
        IPCHelper.runInThread(() -> {
            try {
                // The snapshot keeps every tag, so a restarted server gets them all again.
                HashMap<String, String> sentTags = new HashMap<>(manager.mLocalTagSnapshot);
                service.registerCallback(currentProcessSign, manager.mLocalCallback, sentTags);
                manager.isRegistered.set(true);
                // Tags cached while the callback was being registered are sent now.
                for (Map.Entry<String, String> entry : manager.mLocalTagSnapshot.entrySet()) {
                    // A tag whose value differs from the registered copy, or that was added after
                    // the copy was taken, is pushed on its own; get on a missing key gives null,
                    // which never equals a stored value.
                    if (!entry.getValue().equals(sentTags.get(entry.getKey()))) {
                        service.setProcessTag(entry.getKey(), entry.getValue());
                    }
                }
                // Linked only after registration returned; a throw here still reaches
                // handleDisconnect through the catch.
                binder.linkToDeath(manager.mDeathRecipient, 0);
                // 连接监听
                manager.mHandler.post(() -> {
                    if (manager.mListener != null) {
                        manager.mListener.onConnected();
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
                manager.handleDisconnect();
            }
        });
    }
    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.handleDisconnect();
    }
}
