/*
 * Relays each IPackStateCallback event to a single delegate callback and also passes error
 * messages to registered IPackStateUpdateListeners. Without a delegate the event methods do
 * nothing except return fixed answers from the two start hooks. Listeners sit in a copy-on-write
 * list, so registering one while onError is iterating does not disturb the loop.
 */
package com.ralbetec.jalnoren.packmanager;

import com.ralbetec.jalnoren.packmanager.download.BatchDownloadBuilder;
import com.ralbetec.jalnoren.packmanager.download.DownloadBuilder;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.template.IPackStateCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 游戏包下载动态回调管理类
 */
public class PackStateManager implements IPackStateCallback {

    /**
     * This instance is created eagerly when the class loads and is returned by getInstance.
     */
    static PackStateManager instance = new PackStateManager();
    private IPackStateCallback callback;
    /**
     * Each add copies the backing array while iteration reads a snapshot, which suits rare
     * registration and frequent notification.
     */
    private List<IPackStateUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static PackStateManager getInstance() {
        return instance;
    }

    @Override
    public void onDownloadStart(PackDownloadInfo downloadInfo) {
        if (callback != null) {
            callback.onDownloadStart(downloadInfo);
        }
    }

    @Override
    public boolean onBatchStart(List downloadInfoList, int downloadStatus, Map callbackMap, BatchDownloadBuilder batchDownloadBuilder) {
        if (callback != null) {
            // The delegate's answer is returned unchanged.
            return callback.onBatchStart(downloadInfoList, downloadStatus, callbackMap, batchDownloadBuilder);
        }
        // The default here is true, while onTaskStart defaults to false, so callers get opposite
        // answers when no delegate is set.
        return true;
    }

    @Override
    public boolean onTaskStart(String key, int downloadStatus, Map callbackMap, DownloadBuilder downloadBuilder) {
        if (callback != null) {
            return callback.onTaskStart(key, downloadStatus, callbackMap, downloadBuilder);
        }
        return false;
    }

    @Override
    public void onDownloadPaused(PackDownloadInfo downloadInfo) {
        if (callback != null) {
            callback.onDownloadPaused(downloadInfo);
        }
    }

    @Override
    public void onDownloadFailed(PackDownloadInfo downloadInfo, String msg) {
        if (callback != null) {
            callback.onDownloadFailed(downloadInfo, msg);
        }
    }

    @Override
    public void onBatchFinished(boolean isSuccess, boolean isError, List downloadInfoList) {
        if (callback != null) {
            callback.onBatchFinished(isSuccess, isError, downloadInfoList);
        }
    }

    @Override
    public void onDownloadSuccess(PackDownloadInfo downloadInfo) {
        if (callback != null) {
            callback.onDownloadSuccess(downloadInfo);
        }
    }

    @Override
    public void onDownloadCancelled(PackDownloadInfo downloadInfo) {
        if (callback != null) {
            callback.onDownloadCancelled(downloadInfo);
        }
    }

    @Override
    public void onDownloadWaiting(PackDownloadInfo downloadInfo) {
        if (callback != null) {
            callback.onDownloadWaiting(downloadInfo);
        }
    }

    @Override
    public void onProgressChanged(PackDownloadInfo downloadInfo, boolean isForce) {
        if (callback != null) {
            callback.onProgressChanged(downloadInfo, isForce);
        }
    }

    @Override
    public void onDownloadRemoved(PackDownloadInfo downloadInfo) {
        if (callback != null) {
            callback.onDownloadRemoved(downloadInfo);
        }
    }

    @Override
    public void onDownloadRetry(PackDownloadInfo downloadInfo) {
        if (callback != null) {
            callback.onDownloadRetry(downloadInfo);
        }
    }

    @Override
    public void onStatusChanged(PackDownloadInfo downloadInfo, boolean isUseful) {
        if (callback != null) {
            callback.onStatusChanged(downloadInfo, isUseful);
        }
    }

    @Override
    public void onError(String msg) {
        // The delegate is notified before any listener, and listeners then run in registration
        // order.
        if (callback != null) {
            callback.onError(msg);
        }

        if (listeners != null) {
            for (IPackStateUpdateListener listener : listeners) {
                // Exceptions are caught per listener, so one failing listener does not stop the
                // rest from being called.
                try {
                    listener.onStateChanged(msg);
                } catch (Exception e) {
                }
            }
        }
    }

    public void addStateListener(IPackStateUpdateListener listener) {
        // contains uses equals, so a listener registered twice is stored once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * These listeners receive only the message text passed to onError, and no other event reaches
     * them.
     */
    public interface IPackStateUpdateListener {
        void onStateChanged(String msg);
    }
}
