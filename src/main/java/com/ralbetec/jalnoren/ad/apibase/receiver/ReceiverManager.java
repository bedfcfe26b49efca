/*
 * Keeps one process-wide registry of broadcast receivers, keyed by a context's class name and hash
 * code, so that a receiver registered with a context can later be unregistered with that same
 * context. registerReceiver creates a SystemDownloadReceiver for the download-complete and
 * notification-clicked actions and files it under the key. unregisterReceiver rebuilds the key,
 * unregisters the matching receivers and drops the entry.
 */
package com.ralbetec.jalnoren.ad.apibase.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Receiver管理器
 *
 */
public class ReceiverManager {
    //key-context类名+hashcode，value-使用到的广播receiver
    private Map<String, List<BroadcastReceiver>> receiverMap = new HashMap<>();

    /**
     * Holder idiom: the instance is built on the first getDefault call, and JVM class
     * initialization creates it exactly once.
     */
    private static class SingletonHolder {
        private static final ReceiverManager INSTANCE = new ReceiverManager();
    }

    public static ReceiverManager getDefault(){
        return ReceiverManager.SingletonHolder.INSTANCE;
    }

    /**
     * 注册监听系统下载广播的Receiver
     */
    public void registerReceiver(Context context) {
        try{
            // The key looks like "com.example.MainActivity-12345", so two objects of the same
            // class get separate keys. unregisterReceiver must be given the same context object to
            // find the entry.
            String contextStr = context.getClass().getName() + "-" + context.hashCode();
            LogUtil.e("BbAd", () -> "注册广播: " + contextStr);

            SystemDownloadReceiver systemDownloadReceiver = new SystemDownloadReceiver();
            //创建一个意图过滤器
            IntentFilter intentFilter = new IntentFilter();
            //下载完毕广播
            intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            //点击下载完成通知广播
            intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
            //注册Receiver
            context.registerReceiver(systemDownloadReceiver, intentFilter);

            //保存注册的广播
            List<BroadcastReceiver> receiverList = receiverMap.get(contextStr);
            // Calling this twice with one context registers a second receiver, and both end up in
            // the same list.
            if (receiverList == null) {
                receiverList = new ArrayList<>();
            }
            receiverList.add(systemDownloadReceiver);

            // The put is needed because a newly created list is not yet in the map.
            receiverMap.put(contextStr, receiverList);
        }catch (Exception e){
            // Any failure, including a null context, is only printed. If registration itself
            // threw, the map is left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 移除注册的广播
     * 注：也移除注册的安装广播
     */
    public void unregisterReceiver(Context context) {
        try{
            String contextStr = context.getClass().getName() + "-" + context.hashCode();

            List<BroadcastReceiver> receiverList = receiverMap.get(contextStr);
            if(receiverList != null){
                boolean needRemove = false;
                Iterator<BroadcastReceiver> iterator = receiverList.iterator();
                while (iterator.hasNext()){
                    BroadcastReceiver receiver = iterator.next();
                    // Only these two receiver types are unregistered here. iterator.remove() lets
                    // each one be dropped without breaking the ongoing loop.
                    if(receiver instanceof SystemDownloadReceiver || receiver instanceof SystemPackageReceiver){
                        needRemove = true;
                        context.unregisterReceiver(receiver);
                        iterator.remove();
                    }
                }

                // Once any matching receiver has been removed, the whole entry for this context is
                // dropped.
                if(needRemove) {
                    receiverMap.remove(contextStr);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
