/*
 * Runs in the main process as the hub of the channel. It keeps each client's callback by process
 * name, the set of online processes, and two tag tables: one maps a tag to its latest process, the
 * other to every process that registered it. Registration, tag changes and callback deaths update
 * these tables, then push the full process list or tag map to every callback, which keeps the
 * client mirrors in step. sendMessage picks a route from the message: run in the main process, fan
 * out to the processes holding a tag or to every client, or forward to one named process and
 * return its reply.
 */
package com.ralbetec.jalnoren.ipc.aidl;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.core.BBIPCUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主进程中管理客户端回调、在线进程与进程tag，并转发消息
 */
public class IpcServerManager implements IAidlBridge {
    private static final String TAG = "BBIPC";
    public static final String BROADCAST_FLAG_ALL = "ALL";
    private static IpcServerManager sInstance;
    /**
     * tag->list<processName>
     */
    private final ConcurrentHashMap<String, List<String>>  mAllProcessTagMap = new ConcurrentHashMap<>();
    /**
     * processTag -> processName
     */
    private final ConcurrentHashMap<String, String> mTagMap = new ConcurrentHashMap<>();
    /**
     * 所有在线进程
     */
    private final Set<String> mOnlineProcesses = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * 持有进程的回调
     */
    private final RemoteCallbackList<IPCCallback> mCallbackList = new MyRemoteCallbackList();
    /**
     * processName -> callback
     */
    private final ConcurrentHashMap<String, IPCCallback> mCallbackMap = new ConcurrentHashMap<>();

    private IpcServerManager() {
    }

    private void broadcastToAll(String sender, String processTag, String content, boolean isAsync) {
        Log.e(TAG, "IpcServerManager.broadcastToAll 全进程执行 processTag:" + processTag);
        // With a tag, delivery goes only to processes listed for it in mAllProcessTagMap; without
        // one, it goes to every registered client and then to the main process.
        if (!TextUtils.isEmpty(processTag)) {
            List<String> processList = mAllProcessTagMap.get(processTag);
            if (processList != null) {
                Log.e(TAG, "IpcServerManager.broadcastToAll 全进程执行 2"+" processTag:" + processTag +"process:"+processList);
                for (String process : processList) {
                    IPCCallback callback = mCallbackMap.get(process);
                    // A listed process with no callback is handled here only when its name equals
                    // the package name, taken as the main process; other missing ones are skipped.
                    if (callback != null) {
                        try {
                            Log.e(TAG, "IpcServerManager.broadcastToAll 全进程执行:" + process);
                            // Each process gets its own message, with the target field set to the
                            // ALL flag rather than its name.
                            BBIPCMessage message = new BBIPCMessage(sender, BROADCAST_FLAG_ALL, content);
                            message.setAsync(isAsync);
                            callback.sendMessage(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(process, IPCHelper.getPackageName())) {
                        // 主进程需要处理广播
                        handleInMainProcess(sender, content);
                    }
                }
            }
            // Returns even when the tag has no list, so an unknown tag reaches nobody.
            return;
        }
        // 拷贝当前在线进程
        List<IPCCallback> callbacks = new ArrayList<>(mCallbackMap.values());
        // 发送给所有进程
        for (IPCCallback callback : callbacks) {
            // The callbacks were copied first, so registrations or deaths during the loop do not
            // affect this pass; a RemoteException skips only that one process.
            try {
                BBIPCMessage message = new BBIPCMessage(sender, BROADCAST_FLAG_ALL, content);
                message.setAsync(isAsync);
                callback.sendMessage(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // 主进程需要处理广播
        handleInMainProcess(sender, content);
    }

    public static synchronized IpcServerManager getInstance() {
        if (sInstance == null) {
            sInstance = new IpcServerManager();
        }
        return sInstance;
    }

    private String[] handleInMainProcess(String senderName, String content) {
        IPCHelper.log(TAG, "Handled in MainProcess: " + content);
        // The result comes back as {json, class name}, the same shape a client returns, so callers
        // treat local and remote replies alike.
        Object object = BBIPCUtil.dealMethod(content);
        if (object == null) {
            return null;
        }
        return new String[]{IPCHelper.toJson(object), object.getClass().getName()};
    }

    private void notifyProcessListChanged() {
        // Full snapshots are sent, so each client replaces its copy rather than applying a diff.
        List<String> list = new ArrayList<>(mOnlineProcesses);
        List<IPCCallback> callbacks = new ArrayList<>(mCallbackMap.values());

        for (IPCCallback callback : callbacks) {
            try {
                callback.updateProcessList(list);
            } catch (RemoteException e) {
                //注意，这里不需要移除回调，因为mCallbackList会自动处理
                e.printStackTrace();
            }
        }
    }

    private void notifyProcessTagsChanged() {
        Map<String, String> currentMap = new HashMap<>(mTagMap);
        List<IPCCallback> callbacks = new ArrayList<>(mCallbackMap.values());

        for (IPCCallback callback : callbacks) {
            try {
                callback.updateProcessTags(currentMap);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private String[] sendToSpecificProcess(String senderName, String targetName, String content, boolean isAsync) {
        IPCCallback callback = mCallbackMap.get(targetName);
        if (callback == null) {
            IPCHelper.logMessage("Error: Target not found");
            return null;
        }

        try {
            BBIPCMessage message = new BBIPCMessage(senderName, targetName, content);
            message.setAsync(isAsync);
            return callback.sendMessage(message);
        } catch (RemoteException e) {
            // 因为mCallbackList会自动触发onCallbackDied，这里理论上不应该走进来
            // 如果走进来了，说明调用瞬间进程挂了
            if (mCallbackMap.remove(targetName) != null) {
                mOnlineProcesses.remove(targetName);
                IPCHelper.delayInThread(IpcServerManager.this::notifyProcessListChanged, 1);
            }
            IPCHelper.logMessage("sendToSpecificProcess 异常：这里不应该走到！！！", e.getMessage());
            return null;
        }
    }

    /**
     * Merges a client's cached tags into both tables and reports whether mTagMap gained a tag or
     * had one move, e.g. an existing tagA->p1 sent again as tagA->p1 gives false, but as tagA->p2
     * gives true. Null or empty input gives false.
     */
    private boolean syncTags(Map<String, String> originMap) {
        Log.e(TAG, "registerClient syncTags");
        boolean isChanged = false;
        if (originMap != null && !originMap.isEmpty()) {
            for (Map.Entry<String, String> entry : originMap.entrySet()) {
                String tagName = entry.getKey();
                String cachedProcess = mTagMap.put(tagName, entry.getValue());
                // 值冲突检测
                if (cachedProcess == null || !cachedProcess.equals(entry.getValue())) {
                    isChanged = true;
                }
                List<String> processTag = mAllProcessTagMap.get(tagName);
                if (processTag == null) {
                    processTag = new CopyOnWriteArrayList<>();
                    // putIfAbsent settles a race with another thread creating the same list; the
                    // list that won is the one appended to.
                    List<String> existing = mAllProcessTagMap.putIfAbsent(tagName, processTag);
                    if (existing != null) {
                        processTag = existing;
                    }
                }
                ((CopyOnWriteArrayList<String>) processTag).addIfAbsent(entry.getValue());
            }
        }
        return isChanged;
    }

    @Override
    public Set<String> getOnlineProcessesSnapshot() {
        return new HashSet<>(mOnlineProcesses);
    }

    @Override
    public Map<String, String> getTagMapSnapshot() {
        return new HashMap<>(mTagMap);
    }

    @Override
    public boolean isProcessOnline(String processName) {
        return mOnlineProcesses.contains(processName);
    }

    public void registerClient(String processName, IPCCallback callback, Map<String, String> cachedMaps) {
        IPCHelper.logMessage("registerClient: " + processName);
        if (TextUtils.isEmpty(processName) || callback == null) {
            return;
        }
        // The same lock is held in unregisterClient and onCallbackDied, so the callback map and
        // online set are not changed halfway by a death report.
        synchronized (mCallbackList) {
            mCallbackList.register(callback);
            IPCCallback oldCallback = mCallbackMap.put(processName, callback);
            // 只有一种情况需要销毁旧回调，就是进程重启后的注册回调与以前不同了，需要先销毁以前的回调，防止脏数据逻辑
            if (oldCallback != null && oldCallback != callback) {
                mCallbackList.unregister(oldCallback);
            }
            // 先同步客户端缓存的tag
            boolean syncTags = syncTags(cachedMaps);
            // 2. 核心逻辑：如果是重复注册（Rebinding），不从头修改状态，只把当前最新的数据同步给刚连接的那个客户端
            if (!syncTags && mOnlineProcesses.contains(processName)) {
                try {
                    // 只给当前这个新 callback 回传数据，不通知其他人
                    callback.updateProcessList(new ArrayList<>(mOnlineProcesses));
                    callback.updateProcessTags(new HashMap<>(mTagMap));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // 3. 首次加入或状态冲突，添加状态并广播
                mOnlineProcesses.add(processName);
                notifyProcessListChanged();
                notifyProcessTagsChanged();
            }
            IPCHelper.log(TAG, "Client Online: " + processName);
        }
    }

    @Override
    public void registerTag(String processTag, String processName) {
        Log.e(TAG, "registerClient: " + processTag + "/" + processName);
        if (TextUtils.isEmpty(processTag) || TextUtils.isEmpty(processName)) {
            return;
        }
        // 1. 更新内部状态
        final ConcurrentHashMap<String, String> oldData = mTagMap;
        // put returns the previous owner; this map keeps only the latest process per tag, while
        // mAllProcessTagMap collects all of them.
        String oldProcess = oldData.put(processTag, processName);
        // 2. 如果值真的变了，或者是新加入的 tag，才触发广播给别的进程
        if (oldProcess == null || !oldProcess.equals(processName)) {
            // Broadcast only on a real change, e.g. registering tagA->p1 twice notifies once.
            notifyProcessTagsChanged();
        }
        List<String> processNames = mAllProcessTagMap.get(processTag);
        // Same create-or-reuse pattern as syncTags, so broadcasts by tag reach every process that
        // registered it.
        if (processNames == null) {
            processNames = new CopyOnWriteArrayList<>();
            List<String> existing = mAllProcessTagMap.putIfAbsent(processTag, processNames);
            if (existing != null) {
                processNames = existing;
            }
        }
        ((CopyOnWriteArrayList<String>) processNames).addIfAbsent(processName);
    }

    @Override
    public String resolveProcessName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return mTagMap.get(name);
    }

    @Override
    public String[] sendMessage(BBIPCMessage message) {
        if (message == null) {
            return null;
        }
        String processTag = message.getProcessTag();
        String processName = message.getSenderProcessName();
        String targetProcessName = message.getTargetProcessName();
        String content = message.getContent();
        String[] result = null;
        boolean isAsync = message.isAsync();
        // An explicit target wins; the tag is looked up only when no target is given.
        if (TextUtils.isEmpty(targetProcessName)) {
            targetProcessName = resolveProcessName(processTag);
        }
        IPCHelper.logMessage("IpcServerManager.sendMessage :  target = " + targetProcessName + " processTag = " + processTag);
        // A tag was given but maps to no process, so nothing runs, not even in the main process.
        if (TextUtils.isEmpty(targetProcessName) && !TextUtils.isEmpty(processTag)) {
            // 找不到tag对应的进程
            IPCHelper.logMessage("IpcServerManager.sendMessage CP2AIDL 失败: 对应进程未启动/未注册");
            IPCHelper.logMessage("IpcServerManager.sendMessage result:null");
            return null;
        }
        // Reached with no target only when no tag was given either; that case, like a target equal
        // to this process's name, runs here.
        if (TextUtils.isEmpty(targetProcessName) || TextUtils.equals(targetProcessName, IPCHelper.getProcessName())) {
            result = handleInMainProcess(processName, content);
        } else if (BROADCAST_FLAG_ALL.equals(targetProcessName)) {
            // The result stays null for broadcasts; replies from the receivers are not collected.
            broadcastToAll(processName, processTag, content, isAsync);
        } else {
            IPCHelper.logMessage("IpcServerManager.sendMessage 去其他进程执行:"+ targetProcessName);
            result = sendToSpecificProcess(processName, targetProcessName, content, isAsync);
        }
        if (result == null) {
            IPCHelper.logMessage("IpcServerManager.sendMessage result:null");
            return result;
        }
        IPCHelper.logMessage("IpcServerManager.sendMessage result:" + result[0]);
        return result;
    }

    public void unregisterClient(String processName) {
        if (TextUtils.isEmpty(processName)) {
            return;
        }
        synchronized (mCallbackList) {
            // Only a known name leads to cleanup and a list broadcast. The process's tags stay in
            // both tag tables.
            IPCCallback callback = mCallbackMap.remove(processName);
            if (callback != null) {
                mCallbackList.unregister(callback);
                mOnlineProcesses.remove(processName);
                // 客户端注销，广播列表变更
                notifyProcessListChanged();
            }
        }
    }

    @Override
    public void unregisterTag(String processTag, String processName) {
        if (TextUtils.isEmpty(processTag)) {
            return;
        }
        // 清理内存
        if (mTagMap.remove(processTag, processName)) {
            // 通知订阅者该 tag 释放了
            notifyProcessTagsChanged();
        }
        List<String> processNames = mAllProcessTagMap.get(processTag);
        if (processNames!=null){
            // The per-tag list is pruned either way; a list left empty stays in the map.
            processNames.remove(processName);
        }
    }

    /**
     * Extends the callback list so that a client process's death also removes its name from the
     * callback map and the online set.
     */
    private class MyRemoteCallbackList extends RemoteCallbackList<IPCCallback> {
        @Override
        public void onCallbackDied(IPCCallback died_callback) {
            // The superclass runs first; then the dead callback is matched against the map to find
            // the name it was stored under.
            super.onCallbackDied(died_callback);
            synchronized (mCallbackList) {
                // 查找并移除映射
                String deadProcessName = null;
                // 遍历查找
                Iterator<Map.Entry<String, IPCCallback>> it = mCallbackMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, IPCCallback> entry = it.next();
                    // A reference comparison: a process already re-registered with a new callback
                    // keeps its entry, because the old callback no longer matches.
                    if (entry.getValue() == died_callback) {
                        deadProcessName = entry.getKey();
                        it.remove();
                        break;
                    }
                }

                if (deadProcessName != null) {
                    mOnlineProcesses.remove(deadProcessName);
                    // 延迟通知其他进程列表已变更
                    IPCHelper.delayInThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyProcessListChanged();
                        }
                    }, 100);
                }
            }
        }
    }
}
