/*
 * Singleton that schedules pack downloads across two engines using two queues of pack keys,
 * waiting and downloading. Every 200 ms on an io thread, onProgressTick cancels downloads whose
 * state was not refreshed for 5 seconds, sends the keys marked active since the last tick through
 * handleDownloadState to PackStateManager callbacks, and then moves waiting keys into downloading
 * up to the limit from CustomConfig. Downloads, batch notices and network handling mark keys
 * active through addToActiveList. Network changes are debounced by a 2 second delayed task, which
 * notifies one-shot PackNetWorkChangeListeners and reports the affected keys to PackStateManager.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.log.ILogMessage;
import com.ralbetec.jalnoren.base.manager.NetChangeManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.packmanager.CustomConfig;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.download.engine.GameAssetsDownloadEngine;
import com.ralbetec.jalnoren.packmanager.download.engine.NormalDownloadEngine;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.ralbetec.jalnoren.utils.NetUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Description <PackDownloadManage Pack下载管理"><br>
 */
public class PackDownloadManage implements NetChangeManager.NetWorkChangeListener {
    public static String TAG = "PackDownload";

    @Retention(RetentionPolicy.SOURCE)
    public @interface DownloadType {
    }

    public @interface ReturnState {
    }

    /**
     * Created eagerly when the class loads, so the engines are registered and the progress timer
     * starts at that moment.
     */
    private static PackDownloadManage instance = new PackDownloadManage();

    ///////////////////////////////////////下载引擎//////////////////////////////////////
    List engines = new ArrayList<>();
    ///////////////////////////////////////下载队列//////////////////////////////////////
    /** 等待下载队列 */
    List waitingQueue = Collections.synchronizedList(new ArrayList<String>());
    /**正在下载队列*/
    List downloadingQueue = Collections.synchronizedList(new ArrayList<String>());
    ///////////////////////////////////////进度更新相关//////////////////////////////////////
    private List listA = new ArrayList<>();
    /**
     * listA and listB double-buffer the keys whose state needs refreshing. addToActiveList writes
     * into the list that listSwitch selects, and each tick flips the switch before draining the
     * old list, so keys marked during a drain wait for the next tick instead of changing the list
     * being emptied.
     */
    private List listB = new ArrayList<>();
    private int listSwitch;//0:A   1:B
    //最近一次刷新进度的时间
    Map startTimes = new HashMap<>();
    ////////////////////////////////////////////////////////////////////////////////////////
    //进度更新心跳保护锁
    ReentrantLock lock = new ReentrantLock();
    ////////////////////////////////////////////////////////////////////////////////////////
    //批量任务集合
    private List batchTasks = new CopyOnWriteArrayList<>();
    //网络是否可用
    public boolean netAvailable = true;
    //网络变化任务
    private Runnable netChangeTask;

    ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * PackDownloadManage
     */
    public PackDownloadManage() {
        // Registration order decides which engine getEngineByType and findEngine return when more
        // than one matches.
        engines.add(GameAssetsDownloadEngine.getInstance());
        engines.add(NormalDownloadEngine.getInstance());
        // Also registers this object for network change callbacks.
        startProgressTimer();
    }

    public static PackDownloadManage getInstance() {
        return instance;
    }

    ////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 通知下载引擎取消下载
     *
     * @param packKey packKey
     */
    public void cancel(String packKey) {
        // notifyEnginesCancel does nothing when no info is stored for the key.
        notifyEnginesCancel(packKey, PackDownloadDataManager.getInstance().getDownloadInfo(packKey));
    }

    /**
     * cancelList<BR>
     *
     * @param packKeys packKeys
     */
    public void cancelList(List packKeys) {
        if (packKeys == null || packKeys.size() == 0) {
            return;
        }
        for (Object key : packKeys) {
            cancel((String) key);
        }
    }

    /**
     * cancelAndRemove<BR>
     *
     * @param packKey packKey
     */
    public void cancelAndRemove(String packKey) {
        // cancel looks up the stored info, so it has to run before that info is removed.
        cancel(packKey);
        PackDownloadDataManager.getInstance().removeDownloadInfo(packKey);
    }

    private void notifyEnginesCancel(String packKey, PackDownloadInfo item) {
        if (item == null) {
            return;
        }
        for (Object o : engines) {
            IPackDownloadEngine engine = (IPackDownloadEngine) o;
            if (engine == null) {
                continue;
            }
            // Every non-null engine receives putTask with the key and its info; no engine is
            // picked out by mode.
            engine.putTask(packKey, item);
        }
    }

    private void startDownloadTask(PackDownloadInfo item) {
        startDownload(item);
    }

    protected void removeBatchTask(final BatchDownloadNoticeTask mTask) {
        // batchTasks is copy-on-write, so a task can be removed here while notifyBatchTasks is
        // iterating.
        batchTasks.remove(mTask);
    }

    //若下载队列有空闲则填充
    private void fillDownloadQueue() {
        // Without a network nothing is promoted; the next tick tries again.
        if (!NetUtil.isNetworkAvailableCached()) {
            return;
        }
        // Keys already in downloadingQueue with status 0 are restarted before any new key is
        // promoted.
        checkDownloadingTasks();
        int currWait = 0;
        while (true) {
            // The cap comes from CustomConfig.getRetryCount(); with a cap of 3 and 3 keys
            // downloading, nothing is promoted this tick.
            if (downloadingQueue.size() >= CustomConfig.getInstance().getRetryCount() || waitingQueue.size() <= 0) {
                return;
            }
            // currWait indexes the first waiting key not skipped for background mode, and each
            // removal leaves the next candidate at that same index.
            String key = (String) waitingQueue.get(currWait);
            if (TextUtils.isEmpty(key)) {
                // An empty key is discarded and the same index is read again.
                waitingQueue.remove(key);
                continue;
            }
            PackDownloadInfo item = PackDownloadDataManager.getInstance().getDownloadInfo(key);
            if (item == null) {
                // A key with no stored info stops promotion for this tick and stays in the queue.
                return;
            }

            if (item.status != 1) {
                //处理后台模式下 应用在后台不能下载后面的任务   可能会下载到前面来
                if (item.mode == 1 && !BBHelper.isAppOnForeground()) {
                    currWait++;
                    continue;
                }
                waitingQueue.remove(key);
                LogUtil.e(TAG, item.packName + "加入下载队列");
                // On success, startDownloadTask adds the key to downloadingQueue, which feeds the
                // size check above; addToActiveList makes the next tick report the key's state.
                startDownloadTask(item);
                addToActiveList(key);
            } else {
                // A waiting item at status 1 ends promotion for this tick.
                return;
            }
        }
    }

    /**
     * CheckDownloadingTasks<br>下载队列中仍处于等待状态的任务重新开始下载
     */
    private void checkDownloadingTasks() {
        if (downloadingQueue.size() <= 0) {
            return;
        }
        // Walks from the end so that removing a key with missing info does not shift entries that
        // have not been visited yet.
        for (int i = downloadingQueue.size() - 1; i >= 0; i--) {
            Object o = downloadingQueue.get(i);
            String key = (String) o;
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            PackDownloadInfo item = PackDownloadDataManager.getInstance().getDownloadInfo(key);
            if (item == null) {
                //万一没有考虑到的操作
                downloadingQueue.remove(key);
                waitingQueue.remove(key);
                LogUtil.e("PackManager", "出问题啦   找不到下载队列中的数据！！！");
                continue;
            }
            // Status 0 items are not restarted while a network change task is scheduled.
            if (item.status == 0) {
                LogUtil.e("PackManager", "下载队列中等待下载的数据    重新开始下载");
                if(!isNetChangeScheduled()) {
                    startDownloadTask(item);
                }
            }
        }
    }

    protected boolean startDownload(PackDownloadInfo info) {
        if (info == null) {
            return false;
        }
        // Without a network the item is failed at status 10 and saved; marking it active lets the
        // next tick pass it to onDownloadFailed.
        if (!NetUtil.isNetworkAvailableCached()) {
            info.status = 10;
            info.setError(new PackDownloadError("无网络", "无网络-开始下载时"));
            info.save();
            addToActiveList(info.getPackName());
            return false;
        }
        info.setDownloadSize(System.currentTimeMillis());
        info.setPercent(0);
        // Progress restarts at 0, and netAvailable becomes true again, which lets
        // addNetChangeListener accept listeners.
        netAvailable = true;
        try {
            PackDownloadTask downloadTask = new PackDownloadTask(info);
            downloadTask.start();
            // Removing before adding keeps a single copy of the key and moves it to the tail.
            downloadingQueue.remove(info.getPackName());
            downloadingQueue.add(info.getPackName());
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            // On an exception the item gets status 10 with the error, but it is neither saved nor
            // marked active here.
            info.status = 10;
            info.setError(new PackDownloadError("代码异常", 0, ex.getMessage()));
            return false;
        }
    }

    final void refreshProgress(String packKey) {
        // An empty key is ignored, and a key with no stored info ends as a no-op in
        // handleDownloadState.
        if (TextUtils.isEmpty(packKey)) {
            return;
        }
        PackDownloadInfo info = PackDownloadDataManager.getInstance().getDownloadInfo(packKey);
        handleDownloadState(info);
    }

    private void handleDownloadState(PackDownloadInfo item) {
        if (item == null) {
            return;
        }
        // onProgressTick compares this uptime against its 5 second limit, so each refresh
        // postpones the timeout for the key.
        startTimes.put(item.getPackName(), SystemClock.uptimeMillis());

        try {
            // onDownloadRemoved is called on every refresh, before the status is examined.
            PackStateManager.getInstance().onDownloadRemoved(item);
            // Only status 10, which is logged as a failure, and status 3, which is logged as
            // complete, change the queues; any other status only updates the timestamp and
            // triggers the callback above.
            switch (item.status) {
                case 10:
                    LogUtil.printBorder().printWarning(TAG, "下载失败：" + item.packName + "  refreshProgress", item.getErrorMessage());
                    onDownloadFailed(item);
                    return;
                case 3:
                    LogUtil.d(TAG, "下载完成：" + item.packName + "  refreshProgress1");
                    onDownloadSuccess(item);
                    return;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions from callbacks are printed and swallowed, so one bad item does not end
            // the tick.
            e.printStackTrace();
        }
    }

    private void onDownloadSuccess(PackDownloadInfo info) {
        if (info == null) {
            return;
        }
        LogUtil.e(TAG, "下载成功：" + info.getPackName());
        // Removing the key from both queues keeps the tick from timing it out or restarting it;
        // its stored info is removed as well.
        downloadingQueue.remove(info.getPackName());
        waitingQueue.remove(info.getPackName());
        PackDownloadDataManager.getInstance().removeDownloadInfo(info.getPackName());
        PackStateManager.getInstance().onDownloadWaiting(info);
        PackStateManager.getInstance().onError(info.getPackName());
        onStatusChanged(info, true);
    }

    private void onDownloadFailed(PackDownloadInfo info) {
        // Unlike the success path, a failure leaves the stored info in PackDownloadDataManager.
        downloadingQueue.remove(info.getPackName());
        waitingQueue.remove(info.getPackName());
        PackStateManager.getInstance().onDownloadSuccess(info);
        onStatusChanged(info, false);
    }

    private void onStatusChanged(PackDownloadInfo info, boolean success) {
        PackStateManager.getInstance().onStatusChanged(info, success);
    }

    public void notifyBatchTasks(String packKey) {
        // Marks the key so the next tick refreshes it, then passes its current info to every batch
        // task.
        addToActiveList(packKey);
        try {
            //通知批量下载的任务
            if (batchTasks != null && batchTasks.size() > 0) {
                for (Object task : batchTasks) {
                    if (task != null) {
                        ((BatchDownloadNoticeTask) task).onInfoChanged(PackDownloadDataManager.getInstance().getDownloadInfo(packKey));
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /////////////////////////////////////添加或移除/////////////////////////////////////
    protected void moveToFront(String packKey) {
        // remove returns false for a key that is not there, so only keys already waiting are moved
        // to the front.
        if (waitingQueue.remove(packKey)) {
            waitingQueue.add(0, packKey);
        }
    }

    /**
     * addToWaitingQueue<BR>
     *
     * @param item    item
     * @param toFront 是否添加至队首
     */
    protected void addToWaitingQueue(PackDownloadInfo item, boolean toFront) {
        // Removing first keeps the key from appearing twice; toFront then puts it at index 0, and
        // otherwise it goes to the tail.
        waitingQueue.remove(item.getPackName());
        if (toFront) {
            waitingQueue.add(0, item.getPackName());
        } else {
            waitingQueue.add(item.getPackName());
        }
        LogUtil.d(TAG, "添加到缓存队列：" + item.packName);
        PackStateManager.getInstance().onProgressChanged(item, item.forceUpdate);
        PackStateManager.getInstance().onDownloadCancelled(item);
    }

    protected void addAllToWaitingQueue(List items, boolean toFront) {
        List packKeys = new ArrayList<>();
        for (Object o : items) {
            PackDownloadInfo item = (PackDownloadInfo) o;
            // Listeners are notified for each item before the queue changes.
            PackStateManager.getInstance().onProgressChanged(item, item.forceUpdate);
            PackStateManager.getInstance().onDownloadCancelled(item);
            packKeys.add(item.getPackName());
        }
        // The keys are removed and then inserted as one block in the order of items; for example,
        // waiting [x, a] with items [a, b] and toFront gives [a, b, x].
        waitingQueue.removeAll(packKeys);
        if (toFront) {
            waitingQueue.addAll(0, packKeys);
        } else {
            waitingQueue.addAll(packKeys);
        }
    }
    ///////////////////////////////////////网络批量监听/////////////////////////////////////

    /**
     * addNetChangeListener<br>
     *
     * @param listener listener
     * @return true 已注册监听，正常响应回调
     */
    public boolean addNetChangeListener(PackNetWorkChangeListener listener) {
        // netAvailable is false after handleNetChange found no network, and becomes true again in
        // startDownload or when onNetworkChanged finds a network.
        if (!netAvailable) {
            //网络已经断开，不再响应
            return false;
        }
        // Listeners are one-shot: handleNetChange calls each of them once and then clears the
        // list.
        netListeners.add(listener);
        // Registering also schedules a network check, unless one is already pending or both queues
        // are empty.
        scheduleNetChangeHandling();
        return true;
    }

    /**
     * Copy-on-write so that listeners can be added while handleNetChange iterates; it is also the
     * lock object in scheduleNetChangeHandling.
     */
    private List netListeners = new CopyOnWriteArrayList<>();

    /**
     * AddBatchTask<br>
     *
     * @param packKeys packKeys
     * @param items    items
     * @param listener listener
     */
    protected synchronized void addBatchTask(List packKeys, List items, final BatchDownloadListener listener) {
        // The method is synchronized so that two calls for the same keys cannot both create a task
        // for one batch id.
        if (listener == null) {
            return;
        }
        if (packKeys == null || packKeys.size() == 0 || items == null || items.size() == 0) {
            // Null or empty keys or items are reported as finished right away, with a count of 0.
            listener.onAllFinished(0, null, packKeys);
        }

        //批量任务生成
        String batchId = BatchDownloadNoticeTask.computeBatchId(packKeys);
        BatchDownloadNoticeTask task = null;
        if (batchTasks != null && batchTasks.size() > 0) {
            for (Object o : batchTasks) {
                BatchDownloadNoticeTask t = (BatchDownloadNoticeTask) o;
                if (t != null && TextUtils.equals(t.getBatchId(), batchId)) {
                    task = t;
                    break;
                }
            }
        }
        if (task != null) {
            task.setListener(listener);
        } else {
            task = new BatchDownloadNoticeTask(batchId, packKeys, items, listener);
            batchTasks.add(task);
        }
    }

    private List currentList() {
        return listSwitch == 0 ? listA : listB;
    }

    private void onProgressTick() {
        // tryLock skips this tick instead of waiting when an earlier tick still holds the lock.
        if (!lock.tryLock()) {
            return;
        }
        try {
            List list = currentList();
            // Flipping here sends keys marked during this tick, including those marked by the
            // refreshes below, to the other list for the next tick.
            listSwitch = listSwitch == 0 ? 1 : 0;
            for (Object o : downloadingQueue) {
                String key = (String) o;
                // Keys already due for a refresh are not checked for a timeout this tick.
                if (TextUtils.isEmpty(key) || list.contains(key)) {
                    continue;
                }
                BasePackDownloadInfo info = (BasePackDownloadInfo) PackDownloadDataManager.getInstance().getDownloadInfo(key);
                if (info == null) {
                    continue;
                }
                // The engine is found by matching the item's mode in getEngineByType.
                IPackDownloadEngine tEngine = getEngineByType(info.getMode());
                long last = (Long) startTimes.get(key);
                // Example: the last refresh was at uptime 10000 ms and it is now 15200 ms; 5200
                // exceeds 5000, so the engine cancels the key and it is marked for the next tick.
                if (SystemClock.uptimeMillis() - last > 5000) {
                    tEngine.cancelDownload(key);
                    addToActiveList(key);
                }
            }
            // Drains, from the front, the list that was taken at the start of the tick.
            while (list.size() > 0) {
                String key = (String) list.remove(0);
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                refreshProgress(key);
            }
            // Promotion runs last, after failures and completions have freed places in
            // downloadingQueue.
            fillDownloadQueue();
        } catch (Exception e) {
            // An exception skips the rest of the tick's work; the lock is released after the
            // catch.
            e.printStackTrace();
        }
        lock.unlock();
    }

    private void addToActiveList(String key) {
        try {
            // Uses whichever list listSwitch selects at the time of the call, and the contains
            // check keeps each key at most once per list.
            List list = currentList();
            if (!list.contains(key)) {
                list.add(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startProgressTimer() {
        // Emits every 200 ms, starting 200 ms after subscribing; onBackpressureDrop discards ticks
        // the io observer cannot take yet.
        Observable.interval(200, 200, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.e(TAG, "进度更新心跳结束？？？？？？");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "进度更新心跳异常！！！！！！" + e.getMessage());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        try {
                            // Catching here keeps an exception from reaching onError, which would
                            // end the subscription and stop all later ticks.
                            PackDownloadManage.this.onProgressTick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        NetChangeManager.getInstance().addListener(this);
    }

    /**
     * A task that has moved on leaves the waiting queue.
     */
    public void removeDownloadTask(String packKey) {
        waitingQueue.remove(packKey);
    }

    public boolean isBusy() {
        // Busy when anything is waiting or downloadingQueue has reached the CustomConfig limit;
        // with a limit of 2, one download and nothing waiting, it is not busy.
        return waitingQueue.size() > 0 || downloadingQueue.size() >= CustomConfig.getInstance().getRetryCount();
    }

    public boolean isInQueue(String packName) {
        return downloadingQueue.contains(packName) || waitingQueue.contains(packName);
    }

    public boolean isNetChangeScheduled() {
        // Non-null from scheduling until the delayed task finishes, or until onNetworkChanged
        // finds a network.
        return netChangeTask != null;
    }

    public boolean isWaiting(String packName) {
        // True only for keys that are queued but not yet started.
        return !downloadingQueue.contains(packName) && waitingQueue.contains(packName);
    }

    public IPackDownloadEngine getEngineByType(int type) {
        for (Object o : engines) {
            IPackDownloadEngine engine = (IPackDownloadEngine) o;
            // Compares the given type with each engine's getMaxTaskCount() and returns null when
            // no engine matches.
            if (engine != null && engine.getMaxTaskCount() == type) {
                return engine;
            }
        }
        return null;
    }

    public IPackDownloadEngine findEngine(String packKey) {
        for (Object o : engines) {
            IPackDownloadEngine engine = (IPackDownloadEngine) o;
            // Returns the first engine, in registration order, that reports the key as
            // downloading, or null.
            if (engine != null && engine.isDownloading(packKey)) {
                return engine;
            }
        }
        return null;
    }

    private void scheduleNetChangeHandling() {
        // A quick check without the lock, repeated inside it, so concurrent callers post at most
        // one task.
        if (netChangeTask != null) {
            return;
        }
        LogUtil.e("Test663", "=========11=========");
        synchronized (netListeners) {
            // Nothing is scheduled while both queues are empty.
            if (netChangeTask != null || (downloadingQueue.size() == 0 && waitingQueue.size() == 0)) {
                return;
            }
            LogUtil.e("PackManager", "网络切换");
            netChangeTask = new Runnable() {
                @Override
                public void run() {
                    handleNetChange();
                    // Clearing the field after handleNetChange lets the next change schedule a new
                    // task.
                    netChangeTask = null;
                }
            };
            // The 2000 ms delay merges several changes within that window into one handling, which
            // reads the network state when it runs.
            HandlerUtil.postDelayed(netChangeTask, 2000);
        }
    }

    private void handleNetChange() {
        LogUtil.e("Test663", "=========22=========");
        String netType = NetUtil.getNetworkName();
        LogUtil.e("PackManager", "网络切换结果：" + netType, waitingQueue, downloadingQueue);
        // Snapshot of all affected keys, downloading first and then waiting, which is passed to
        // onBatchFinished.
        List packKeys = new ArrayList<>();
        packKeys.addAll(downloadingQueue);
        packKeys.addAll(waitingQueue);
        // Branches on the network name: 无网络 (no network), 数据网络 (mobile data), and anything else,
        // which is handled as wifi.
        if("无网络".equals(netType)) {
            LogUtil.e("Test663", "=========无网络=========");
            netAvailable = false;
            for (Object listener : netListeners) {
                PackNetWorkChangeListener l = ((PackNetWorkChangeListener) listener);
                if (l != null) {
                    l.onNetworkChanged(false);
                }
            }
            netListeners.clear();
            // Iterates a copy so that changes to waitingQueue during the loop do not disturb it.
            ArrayList pendingList = new ArrayList<>(waitingQueue);
            for (Object o : pendingList) {
                String key = (String) o;
                BasePackDownloadInfo info = (BasePackDownloadInfo) PackDownloadDataManager.getInstance().getDownloadInfo(key);
                // Items already at 100 percent are left alone.
                if (info == null || info.getPercent() == 100) {
                    continue;
                }
                // Status 10 plus the active mark sends the item through onDownloadFailed on the
                // next tick, which removes it from both queues.
                info.status = 10;
                info.setError(new PackDownloadError("无网络-等待下载", 0, "无网络-等待下载时"));
                addToActiveList(key);
            }
            // The two flags differ per branch: false and false for no network, true and true for
            // mobile data, true and false otherwise.
            PackStateManager.getInstance().onBatchFinished(false, false, packKeys);
        } else if("数据网络".equals(netType)) {
            LogUtil.e("Test663", "=========移动网络=========");
            for (Object listener : netListeners) {
                PackNetWorkChangeListener l = ((PackNetWorkChangeListener) listener);
                l.onNetworkChanged(true);
            }
            netListeners.clear();
            PackStateManager.getInstance().onBatchFinished(true, true, packKeys);
        } else {
            LogUtil.e("Test663", "=========wifi=========");
            for (Object listener : netListeners) {
                PackNetWorkChangeListener l = ((PackNetWorkChangeListener) listener);
                l.onNetworkChanged(true);
            }
            netListeners.clear();
            PackStateManager.getInstance().onBatchFinished(true, false, packKeys);
        }
    }

    @Override
    public void onNetworkChanged(Context context, Intent intent, int state) {
        LogUtil.e("PackManager", new ILogMessage() {
            @Override
            public Object getMessage() {
                return "网络发送变化：" + NetUtil.getNetworkName();
            }
        });
        // Changes are ignored while no download is queued or running.
        if ((downloadingQueue == null || downloadingQueue.size() == 0) && (waitingQueue == null || waitingQueue.size() == 0)) {
            return;
        }
        // With a network available, the pending-task marker is cleared, listeners may register
        // again, and nothing is scheduled.
        if (NetUtil.isNetworkAvailable(true)) {
            netChangeTask = null;
            netAvailable = true;
            return;
        }
        //移动网络下也需要处理网络变化
        if (!NetUtil.isNetworkAvailable(true) || NetUtil.isMobile()) {
            LogUtil.e("Test663", "=========00=========");
            // The actual handling is deferred through scheduleNetChangeHandling rather than done
            // here.
            scheduleNetChangeHandling();
        }
    }

}
