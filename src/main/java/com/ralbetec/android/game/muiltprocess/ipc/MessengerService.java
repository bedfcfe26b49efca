/*
 * Bound service that hands out one of two Messenger binders, chosen by the intent action: a
 * default one backed by messengerHandler, or a separate one backed by a MessengerHandler built
 * with true. Between onCreate and onDestroy it is ProcessInfoManager's cache-removal listener.
 * Each eviction clears the entry's program id and posts a message carrying the evicted key to the
 * service's own default handler.
 */
package com.ralbetec.android.game.muiltprocess.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.game.muiltprocess.interfaces.IRemoveCacheListener;

public class MessengerService extends Service {
    private static final String TAG = "自研--MessengerService";
    private MessengerHandler messengerHandler;
    private Messenger messenger;
    /**
     * This is a distinct handler instance, so messages that arrive on the package binder are
     * handled apart from those on messenger.
     */
    private final Messenger packageMessenger = new Messenger(new MessengerHandler(true));

    /**
     * The handler and messenger are built once, in the constructor, so every bound mini-program gets the
     * same binder from onBind.
     */
    public MessengerService() {
        messengerHandler = new MessengerHandler();
        messenger = new Messenger(messengerHandler);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and cleared in onDestroy. The anonymous listener holds a reference to
        // this service, so leaving it set would keep calling into a destroyed service.
        ProcessInfoManager.getDefault().setRemoveCacheListener(new IRemoveCacheListener<String, AppProcessInfo>() {
            @Override
            public void removeCache(String key, AppProcessInfo processInfo) {
                L.d("process-server", "清理堆栈数据：" + key);
                if (processInfo != null) {
                    processInfo.setProgramId("");
                }
                //把清理消息交给 messengerHandler 处理
                try {
                    if (messenger != null) {
                        Message message = Message.obtain();
                        // The handler behind messenger has to recognise what 1214 and read the
                        // evicted key from obj.
                        message.what = 1214;
                        message.obj = key;
                        messenger.send(message);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    L.d("process-server", "清理堆栈数据失败");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessInfoManager.getDefault().setRemoveCacheListener(null);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The package-game processes bind by their own action and register in the game engine's slots.
        return "com.ralbetec.android.package.messenger".equals(intent.getAction()) ? packageMessenger.getBinder() : messenger.getBinder();
    }
}
