/*
 * Exposes the main-process end of the channel as a bound service. Each bind returns an IPCChannel
 * stub whose methods forward straight to the IpcServerManager singleton, so all clients share one
 * set of tables however many binders exist.
 */
package com.ralbetec.jalnoren.ipc.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.ralbetec.jalnoren.ipc.IPCHelper;

import java.util.Map;

/**
 * 主进程顶层服务
 */
public class MainProcessService extends Service {
    private static final String TAG = "BBIPC";

    @Override
    public IBinder onBind(Intent intent) {
        IPCHelper.log(TAG, "Client binding...");
        // A new stub for each onBind call; it only delegates and keeps no state of its own.
        return new IPCChannel.Stub() {
            @Override
            public void registerCallback(String processName, IPCCallback callback, Map<String, String> cachedTags) throws RemoteException {
                IpcServerManager.getInstance().registerClient(processName, callback, cachedTags);
            }

            @Override
            public void removeProcessTag(String processTag, String processName) throws RemoteException {
                IpcServerManager.getInstance().unregisterTag(processTag, processName);
            }

            @Override
            public String[] sendMessage(BBIPCMessage message) throws RemoteException {
                IPCHelper. logMessage("MainProcessService.sendMessage111");
                // Calls whose binder caller UID differs from this app's UID fail with
                // SecurityException before any routing. Processes of the same app normally share
                // that UID, so they pass.
                if (Binder.getCallingUid() != Process.myUid()) {
                    throw new SecurityException("Invalid UID");
                }
                IPCHelper. logMessage("MainProcessService.sendMessage222");
                return IpcServerManager.getInstance().sendMessage(message);
            }

            @Override
            public void setProcessTag(String processTag, String processName) throws RemoteException {
                // Runs registerTag on the server, which broadcasts the tag map only when this tag
                // is new or has moved to another process.
                IpcServerManager.getInstance().registerTag(processTag, processName);
            }

            @Override
            public void unRegisterCallback(String processName) {
                IpcServerManager.getInstance().unregisterClient(processName);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
