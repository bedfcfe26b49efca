/*
 * Keeps the client end of the cross-process channel as a process-wide singleton. It binds to
 * MainProcessService, holds the resulting IPCChannel, and mirrors the server's online-process list
 * and tag map, which the server pushes in full through the local callback stub. Every tag
 * registration is kept in mLocalTagSnapshot so it can be replayed on each reconnect, and is also
 * sent at once when the channel is ready. Before then, calls return null or false and start a
 * connect. Remote failures, binder death and a lost binding funnel into handleDisconnect, which
 * clears the mirrored state and retries after a one-second delay on the main looper.
 */
package com.ralbetec.jalnoren.ipc.aidl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.core.BBIPCUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class IpcClientManager implements IAidlBridge {
    private static final String TAG = "BBIPC";
    private static final long RECONNECT_DELAY_MS = 1000;
    private static IpcClientManager sInstance;
    /**
     * 当前在线进程
     */
    private final Set<String> mAvailableProcesses = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * tag -> 进程名
     */
    private final Map<String, String> mProcessTags = new ConcurrentHashMap<>();
    /**
     * 注册缓存:缓存所有已注册的tag 连接成功后注册tag
     */
    final Map<String, String> mLocalTagSnapshot = new ConcurrentHashMap<>();
    /** 是否已经在连接中 */
    final AtomicBoolean isConnecting = new AtomicBoolean(false);
    /** 是否已向服务端注册回调 */
    final AtomicBoolean isRegistered = new AtomicBoolean(false);
    /** 是否持有服务绑定 */
    private final AtomicBoolean isBound = new AtomicBoolean(false);
    final Handler mHandler;
    /**
     * Receives calls from the server. Sync messages return the handler result, while async ones
     * run on a worker thread and return null at once, so their result never reaches the sender.
     */
    final IPCCallback.Stub mLocalCallback = new IPCCallback.Stub() {
        @Override
        public String[] sendMessage(final BBIPCMessage message) throws RemoteException {
            if (message == null) {
                return null;
            }
            // 异步处理
            if (message.isAsync()) {
                IPCHelper.runInThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            sendMessageImpl(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
                return null;
            }else{
                return sendMessageImpl(message);
            }
        }

        public String[] sendMessageImpl(BBIPCMessage message) throws RemoteException {
            Object o = BBIPCUtil.dealMethod(message.getContent());
            if (o == null) {
                return null;
            }
            // Index 0 holds the JSON form of the result and index 1 its runtime class name; a null
            // result gives null, not an array.
            return new String[]{IPCHelper.toJson(o), o.getClass().getName()};
        }

        /**
         * 更新所有进程列表
         */
        @Override
        public void updateProcessList(List<String> list) throws RemoteException {
            L.d("IPCTest", "IpcClientManager.updateProcessList:" + list);
            if (list == null) {
                mAvailableProcesses.clear();
                return;
            }
            // The server sends whole snapshots, so clear-then-add replaces the mirror; a reader in
            // between can briefly see an empty set.
            mAvailableProcesses.clear();
            mAvailableProcesses.addAll(list);
        }

        @Override
        public void updateProcessTags(Map<String, String> map) throws RemoteException {
            if (map == null) {
                mProcessTags.clear();
                return;
            }
            mProcessTags.clear();
            mProcessTags.putAll(map);
        }
    };
    /**
     * 重连服务
     */
    private final Runnable mReconnectRunnable = this::connect;
    private final ServiceConnection mConnection = new ClientServiceConnection(this);
    /**
     * 主进程服务的通道
     */
    IPCChannel mChannelService;
    /**
     * Runs when the server's binder dies; handleDisconnect then unbinds, clears the mirrors and
     * schedules a reconnect.
     */
    final IBinder.DeathRecipient mDeathRecipient = () -> {
        IPCHelper.log(TAG, "Binder died. Reconnecting...");
        mChannelService = null;
        handleDisconnect();
    };
    IpcStatusListener mListener;

    private IpcClientManager() {
        // Reconnect attempts and the listener's onConnected run on the main thread through this
        // handler.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized IpcClientManager getInstance() {
        if (sInstance == null) {
            sInstance = new IpcClientManager();
        }
        return sInstance;
    }

    /**
     * 断开连接
     */
    final void handleDisconnect() {
        // One loss can be reported several times (binder death, onServiceDisconnected, a failed
        // call). Each report resets the flags and notifies the listener again, but only one
        // reconnect stays pending because scheduleReconnect cancels the earlier one.
        isConnecting.set(false);
        isRegistered.set(false);
        mChannelService = null;
        Context context = IPCHelper.getAppContext();
        // Unbound once per binding: unbinding can report the disconnect again.
        if (context != null && isBound.compareAndSet(true, false)) {
            try {
                context.unbindService(mConnection);
            } catch (IllegalArgumentException ignored) {
                // 未绑定或已解绑
            }
        }
        // 立即清理本地缓存，防止脏数据
        mAvailableProcesses.clear();
        mProcessTags.clear();
        if (mListener != null) {
            mListener.onDisconnected();
        }
        scheduleReconnect();
    }

    /**
     * 调度重连
     */
    private void scheduleReconnect() {
        // Debounce: several disconnects inside the delay give a single connect, run 1000 ms after
        // the last one; this works because mReconnectRunnable is one stored instance.
        mHandler.removeCallbacks(mReconnectRunnable);
        mHandler.postDelayed(mReconnectRunnable, RECONNECT_DELAY_MS);
    }

    public void connect() {
        Context context = IPCHelper.getAppContext();
        // Binding needs an application context, so this retries every second until one is
        // available.
        if (context == null) {
            scheduleReconnect();
            return;
        }
        // 防止重复绑定
        if (mChannelService != null || !isConnecting.compareAndSet(false, true)) {
            return;
        }
        // The connecting flag taken above stays true until onServiceConnected or handleDisconnect
        // clears it, so concurrent callers bind only once.
        Intent intent = new Intent(context, MainProcessService.class);
        boolean bindResult = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        if (bindResult) {
            // Recorded so handleDisconnect unbinds once for each successful bindService.
            isBound.set(true);
        } else {
            isConnecting.set(false);
            // 绑定服务失败，安排重试
            scheduleReconnect();
        }
    }

    public boolean enable() {
        // True only once the channel is stored and the callback registration on the worker thread
        // has returned; between those two steps the channel exists but this stays false.
        return mChannelService != null && isRegistered.get();
    }

    @Override
    public Set<String> getOnlineProcessesSnapshot() {
        return new HashSet<>(mAvailableProcesses);
    }

    @Override
    public Map<String, String> getTagMapSnapshot() {
        return new HashMap<>(mProcessTags);
    }

    @Override
    public boolean isProcessOnline(String name) {
        if (!enable()||TextUtils.isEmpty(name)) {
            return false;
        }
        // A name equal to the package name counts as online without consulting the mirrored list.
        if (TextUtils.equals(IPCHelper.getPackageName(), name)) {
            return true;
        }
        if (!mAvailableProcesses.isEmpty()) {
            return mAvailableProcesses.contains(name);
        }
        return false;
    }

    @Override
    public void registerTag(String tag, String processName) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // An empty name falls back to this process's name and then to "<pid>_default", the same
        // identity the connection registers under.
        if (TextUtils.isEmpty(processName)) {
            processName = IPCHelper.getProcessName();
            if (TextUtils.isEmpty(processName)) {
                processName = Process.myPid() + "_default";
            }
        }

        // 检查服务是否就绪
        if (!enable()) {
            // 服务未连接，将注册信息存入缓存
            mLocalTagSnapshot.put(tag, processName);
            // 尝试连接服务
            if (!isConnecting.get()) {
                connect();
            }
            return;
        }

        // Cached before the remote call, so if the call fails the reconnect still replays this
        // tag.
        mLocalTagSnapshot.put(tag, processName);
        try {
            // 服务已就绪，直接通过AIDL接口注册
            mChannelService.setProcessTag(tag, processName);
        } catch (RemoteException e) {
            e.printStackTrace();
            handleDisconnect();
        }
    }

    @Override
    public String resolveProcessName(String tag) {
        if (!enable() || TextUtils.isEmpty(tag)) {
            return null;
        }
        // Reads the mirror pushed by the server, so a tag registered in another process resolves
        // only after that update arrives here.
        return mProcessTags.get(tag);
    }

    @Override
    public String[] sendMessage(BBIPCMessage message) {
        if (!enable()) {
            IPCHelper.logE(TAG,"IpcClientManager.sendMessage   disable  *******");
            if (!isConnecting.get()){
                connect();
            }
            return null;
        }
        if (message == null) {
            return null;
        }
        try {
            // A blocking binder call. The server routes by target or tag and may call another
            // client before it returns.
            return mChannelService.sendMessage(message);
        } catch (RemoteException e) {
            IPCHelper.logE(TAG, "Call failed", e);
            // 调用失败通常意味着Binder断开，强制状态重置
            handleDisconnect();
            return null;
        }
    }

    public void setListener(IpcStatusListener listener) {
        mListener = listener;
    }

    @Override
    public void unregisterTag(String tag, String processName) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (TextUtils.isEmpty(processName)) {
            processName = IPCHelper.getProcessName();
            if (TextUtils.isEmpty(processName)) {
                processName = Process.myPid() + "_default";
            }
        }

        // 如果本地缓存中有此条目，直接移除
        if (processName.equals(mLocalTagSnapshot.get(tag))) {
            mLocalTagSnapshot.remove(tag);
        }
        // 检查服务是否就绪，再决定是否通知服务进程
        if (enable()) {
            try {
                mChannelService.removeProcessTag(tag, processName);
            } catch (RemoteException e) {
                // A failed removal is only logged; unlike registerTag and sendMessage, it triggers
                // no disconnect.
                e.printStackTrace();
            }
        } else if (!isConnecting.get()) {
            connect();
        }
    }

    public interface IpcStatusListener {
        void onConnected();

        void onDisconnected();
    }
}
